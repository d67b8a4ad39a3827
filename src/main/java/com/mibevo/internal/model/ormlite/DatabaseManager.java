/*
 * Wraps one SQLite database through ORMLite. onCreate builds twenty tables for the content, menu,
 * profile, feed, role, group, medical, location, schedule and category models, and onUpgrade drops
 * all of them and rebuilds them, so raising the version discards every stored row. The other
 * methods are per-model save, read and delete helpers: each gets a DAO through getDao, and most
 * saves use createOrUpdate, so saving the same id again replaces that row. Pages and their content
 * bodies are linked only by the page id that the save methods copy into each body, and reads
 * attach bodies ordered by ContentOrder. Page types are the only model with a cached DAO field,
 * and getPageTypeDao must fill it before insertPageTypeData runs.
 */
package com.mibevo.internal.model.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ActivityFeedsData;
import com.mibevo.internal.model.ActivityFeedsPermissions;
import com.mibevo.internal.model.City;
import com.mibevo.internal.model.ContentBody;
import com.mibevo.internal.model.ContentLanguage;
import com.mibevo.internal.model.ContentType;
import com.mibevo.internal.model.Group;
import com.mibevo.internal.model.MedicalUnit;
import com.mibevo.internal.model.MenuModel;
import com.mibevo.internal.model.MyDataCategory;
import com.mibevo.internal.model.MyDataCategoryDataData;
import com.mibevo.internal.model.OverviewItem;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.PageContent;
import com.mibevo.internal.model.PageType;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.model.Province;
import com.mibevo.internal.model.Role;
import com.mibevo.internal.model.ScheduleData;
import com.mibevo.internal.model.Specialization;
import com.mibevo.internal.model.UserSetting;
import com.mibevo.internal.network.responses.MenuResponse;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Extends OrmLiteSqliteOpenHelper, so Android calls onCreate on first open and onUpgrade when the
 * stored version is lower than DATABASE_VERSION; every helper below works on this helper's
 * connection source.
 */
public class DatabaseManager extends OrmLiteSqliteOpenHelper {

    /**
     * Database name
     */
    private static final String DATABASE_NAME = "ecco_employees.db";

    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The data access object used to interact with the Sqlite database to
     * do page type.
     */
    private Dao<PageType, Integer> mPageTypeDao = null;

    /**
     * Used for Logs
     */
    private final String TAG = this.getClass().getSimpleName();

    public DatabaseManager(Context context) {
        // Passes a null cursor factory, so the platform default cursor is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*onCreate method Creating Database and Tables*/
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        /* Creating database table */
        try {
            // Each call is createTableIfNotExists, so running onCreate again over existing tables
            // leaves them and their rows in place; onUpgrade depends on this when it rebuilds the
            // schema.
            TableUtils.createTableIfNotExists(connectionSource, ContentBody.class);
            TableUtils.createTableIfNotExists(connectionSource, ContentLanguage.class);
            TableUtils.createTableIfNotExists(connectionSource, ContentType.class);
            TableUtils.createTableIfNotExists(connectionSource, Page.class);
            TableUtils.createTableIfNotExists(connectionSource, PageContent.class);
            TableUtils.createTableIfNotExists(connectionSource, PageType.class);
            TableUtils.createTableIfNotExists(connectionSource, UserSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, Profile.class);
            TableUtils.createTableIfNotExists(connectionSource, Permissions.class);
            TableUtils.createTableIfNotExists(connectionSource, ActivityFeedsData.class);
            TableUtils.createTableIfNotExists(connectionSource, Role.class);
            TableUtils.createTableIfNotExists(connectionSource, MenuModel.class);
            TableUtils.createTableIfNotExists(connectionSource, Group.class);
            TableUtils.createTableIfNotExists(connectionSource, MedicalUnit.class);
            TableUtils.createTableIfNotExists(connectionSource, Province.class);
            TableUtils.createTableIfNotExists(connectionSource, Specialization.class);
            TableUtils.createTableIfNotExists(connectionSource, City.class);
            TableUtils.createTableIfNotExists(connectionSource, ScheduleData.class);
            TableUtils.createTableIfNotExists(connectionSource, MyDataCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, MyDataCategoryDataData.class);

        } catch (SQLException e) {
            // A failing table stops the remaining creations in this list, and the error is only
            // logged, so the database opens with just the tables made before the failure.
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {

        // Drop All Tables & Re create database table
        try {

            // The true flag makes ORMLite ignore errors from a table that does not exist, so an
            // upgrade from a partly created schema still reaches the rebuild.
            TableUtils.dropTable(connectionSource, ContentBody.class, true);
            TableUtils.dropTable(connectionSource, ContentLanguage.class, true);
            TableUtils.dropTable(connectionSource, ContentType.class, true);
            TableUtils.dropTable(connectionSource, Page.class, true);
            TableUtils.dropTable(connectionSource, PageContent.class, true);
            TableUtils.dropTable(connectionSource, PageType.class, true);
            TableUtils.dropTable(connectionSource, UserSetting.class, true);
            TableUtils.dropTable(connectionSource, Profile.class, true);
            TableUtils.dropTable(connectionSource, Permissions.class, true);
            TableUtils.dropTable(connectionSource, ActivityFeedsData.class, true);
            TableUtils.dropTable(connectionSource, Role.class, true);
            TableUtils.dropTable(connectionSource, MenuModel.class, true);
            TableUtils.dropTable(connectionSource, Group.class, true);
            TableUtils.dropTable(connectionSource, MedicalUnit.class, true);
            TableUtils.dropTable(connectionSource, Province.class, true);
            TableUtils.dropTable(connectionSource, Specialization.class, true);
            TableUtils.dropTable(connectionSource, City.class, true);
            TableUtils.dropTable(connectionSource, ScheduleData.class, true);
            TableUtils.dropTable(connectionSource, MyDataCategory.class, true);
            TableUtils.dropTable(connectionSource, MyDataCategoryDataData.class, true);

        } catch (SQLException e) {
            Logger.error(TAG, e.toString());
        } finally {
            // Runs in finally, so the tables are recreated even when a drop throws; without it a
            // failed drop would leave the database with no schema.
            onCreate(database, connectionSource);
        }

    }

    /**
     * Drops the same twenty tables as onUpgrade but does not recreate them, so every DAO call on
     * these tables fails until onCreate runs again; errors from missing tables are ignored, other
     * SQL errors propagate to the caller.
     */
    public void dropDatabase(ConnectionSource connectionSource) throws SQLException {
        TableUtils.dropTable(connectionSource, ContentBody.class, true);
        TableUtils.dropTable(connectionSource, ContentLanguage.class, true);
        TableUtils.dropTable(connectionSource, ContentType.class, true);
        TableUtils.dropTable(connectionSource, Page.class, true);
        TableUtils.dropTable(connectionSource, PageContent.class, true);
        TableUtils.dropTable(connectionSource, PageType.class, true);
        TableUtils.dropTable(connectionSource, UserSetting.class, true);
        TableUtils.dropTable(connectionSource, Profile.class, true);
        TableUtils.dropTable(connectionSource, Permissions.class, true);
        TableUtils.dropTable(connectionSource, ActivityFeedsData.class, true);
        TableUtils.dropTable(connectionSource, Role.class, true);
        TableUtils.dropTable(connectionSource, MenuModel.class, true);
        TableUtils.dropTable(connectionSource, Group.class, true);
        TableUtils.dropTable(connectionSource, MedicalUnit.class, true);
        TableUtils.dropTable(connectionSource, Province.class, true);
        TableUtils.dropTable(connectionSource, Specialization.class, true);
        TableUtils.dropTable(connectionSource, City.class, true);
        TableUtils.dropTable(connectionSource, ScheduleData.class, true);
        TableUtils.dropTable(connectionSource, MyDataCategory.class, true);
        TableUtils.dropTable(connectionSource, MyDataCategoryDataData.class, true);

        // Logged only after all twenty drops return, so this message means the whole list was
        // processed.
        Logger.info(TAG, "!!Dropping Database!! ");
    }

    /**
     * Returns the Database Access Object (DAO) for our PageType class. It will
     * create it or just give the cached value.
     */
    public Dao<PageType, Integer> getPageTypeDao() {
        if (mPageTypeDao == null) {
            try {
                mPageTypeDao = getDao(PageType.class);
            } catch (SQLException e) {
                Logger.error(TAG, "getDao()" + ", " + e.getMessage());
            }
        }
        return mPageTypeDao;
    }

    /**
     * Looks the DAO up through getDao rather than the cached field, so it does not depend on
     * getPageTypeDao having run first.
     */
    public List<PageType> getAllPageTpe() throws SQLException {
        Dao<PageType, String> pageTypeDao = getDao(PageType.class);
        return pageTypeDao.queryForAll();

    }

    /**
     * Writes through mPageTypeDao, so getPageTypeDao must be called before this or the first
     * create throws a NullPointerException. Thirteen types are always inserted; hrEnabled true
     * adds eleven more (24 in all), and false adds only the data type (14 in all). Plain create is
     * used, so the rows are not checked against existing ones.
     */
    public void insertPageTypeData(boolean hrEnabled) throws SQLException {
        mPageTypeDao.create(new PageType("about", "About Us", R.drawable.icon_about, 0, 1));
        mPageTypeDao.create(new PageType("news", "News", R.drawable.icon_news, 15, 1));
        mPageTypeDao.create(new PageType("contact", "Contact Us", R.drawable.icon_contact, 0, 1));
        mPageTypeDao.create(new PageType("follow", "Follow Us", R.drawable.ic_followus, 0, 1));
        mPageTypeDao.create(new PageType("logout", "Logout", R.drawable.icon_logout, 0, 1));
        mPageTypeDao.create(new PageType("media_center", "Media center", R.drawable.ic_mediamenu, 0, 1));
        mPageTypeDao.create(new PageType("greeting_card", "Greeting Cards", R.drawable.ic_menucards, 15, 1));
        mPageTypeDao.create(new PageType("magazine", "Magazine", R.drawable.ic_menumagazine, 15, 1));
        mPageTypeDao.create(new PageType("currency", "Currency", R.drawable.ic_menucurrency, 15, 1));
        mPageTypeDao.create(new PageType("press", "press", R.drawable.ic_menupress, 15, 1));
        mPageTypeDao.create(new PageType("insider", "insider", R.drawable.ic_menuinsider, 15, 1));
        mPageTypeDao.create(new PageType("event", "Events", R.drawable.icon_news, 0, 1));
        mPageTypeDao.create(new PageType("product", "Products", R.drawable.icon_news, 0, 1));


        // The two branches exclude each other: the data type appears only when the HR types are
        // absent.
        if (hrEnabled) {
            mPageTypeDao.create(new PageType("human_resources", "Human Resources", R.drawable.ic_hr, 0, 1));
            mPageTypeDao.create(new PageType("training", "Training Programs", R.drawable.icon_logout, 9, 1));
            mPageTypeDao.create(new PageType("employee_book", "Employee Book", R.drawable.icon_logout, 9, 1));
            mPageTypeDao.create(new PageType("career", "Careers", R.drawable.icon_logout, 9, 1));
            mPageTypeDao.create(new PageType("welcome", "Welcome On Board", R.drawable.icon_logout, 9, 1));
            mPageTypeDao.create(new PageType("birthday", "Birthdays", R.drawable.icon_logout, 9, 1));
            mPageTypeDao.create(new PageType("personal_events", "Personal Events", R.drawable.icon_logout, 9, 1));
            mPageTypeDao.create(new PageType("medicalnetwork", "Medical Network", R.drawable.ic_medicalmenu, 0, 1));
            mPageTypeDao.create(new PageType("myschedule", "My Schedule", R.drawable.ic_my_schedule, 0, 1));
            mPageTypeDao.create(new PageType("library", "Library", R.drawable.ic_menulibrary, 15, 1));
            mPageTypeDao.create(new PageType("voices", "Voices", R.drawable.ic_your_voice, 15, 1));
        } else {
            mPageTypeDao.create(new PageType("data", "My Data", R.drawable.ic_mydata, 0, 1));
        }


    }

    /**
     * The row to update is found by the id of the given object, and an unknown id updates nothing.
     */
    public void updatePageType(PageType pageType) throws SQLException {
        Dao<PageType, String> pageTypeDao = getDao(PageType.class);

        pageTypeDao.update(pageType);
    }

    /**
     * Returns null when no page type has this id.
     */
    public PageType getPageTypeById(Integer Id) throws SQLException {
        Dao<PageType, Integer> pageTypeDao = getDao(PageType.class);

        return pageTypeDao.queryForId(Id);
    }

    public List<PageType> getListOfPageType() throws SQLException {
        Dao<PageType, Integer> pageTypeDao = getDao(PageType.class);
        QueryBuilder<PageType, Integer> queryBuilder = pageTypeDao.queryBuilder();

        // The query that runs filters on parent_id equal to 0 and active equal to 1 and sorts by
        // the order column, ascending.
        queryBuilder.where().isNotNull("order");
        queryBuilder.orderBy("order", true);

        // where() is called on the same builder, and the result keeps the ascending order sort set
        // above.
        List<PageType> listPageType = queryBuilder.where().eq("parent_id", 0).and().eq("active", 1).query();

        return listPageType;
    }

    public String getPageNameByPageType(String pageType) throws SQLException {
        Dao<PageType, Integer> pageTypeDao = getDao(PageType.class);
        QueryBuilder<PageType, Integer> queryBuilder = pageTypeDao.queryBuilder();
        // Matches on the type column; get(0) below throws IndexOutOfBoundsException when no page
        // type has this type, and with several matches only the first one returned names the
        // result.
        List<PageType> pageTypes = queryBuilder.where().eq("type", pageType).query();
        return pageTypes.get(0).name;

    }

    /**
     * Close the database connections.
     */
    @Override
    public void close() {
        // Only delegates to OrmLiteSqliteOpenHelper.close, so DAOs obtained earlier should not be
        // used after this call.
        super.close();
    }

    /**
     * Generic lookup by a String key for any DAO; returns null when the id is not stored.
     */
    public Object queryForId(Dao<?, String> dbModelDao, String id) throws SQLException {
        return dbModelDao.queryForId(id);
    }

    public int deleteById(Dao<?, String> dao, String id) throws SQLException {

        // The -1 is overwritten by the DAO result before the return, so callers see the row count
        // (0 when nothing matched) or an exception, never -1.
        int deletedRows = -1;

        deletedRows = dao.deleteById(id);

        return deletedRows;
    }

    /**
     * Raw types let any DAO and collection pass; the result is the number of rows ORMLite reports
     * as deleted for the given objects.
     */
    public int deleteAll(Dao dbModelDao, Collection objects) throws SQLException {
        return dbModelDao.delete(objects);
    }

    /**
     * Integer-key form of deleteById; the int is boxed so it matches the DAO key type, and as
     * above the -1 never reaches the caller.
     */
    public int deleteById(Dao<?, Integer> dao, int id) throws SQLException {
        int deletedRows = -1;
        deletedRows = dao.deleteById(Integer.valueOf(id));
        return deletedRows;
    }

    public int update(Dao dbModelDao, Object modelObject) throws SQLException {
        return dbModelDao.update(modelObject);
    }

    /**
     * The -1 is replaced by create's row count; a failed insert throws instead of returning -1.
     */
    public int create(Object modelObject, Dao<Object, ?> dbModelDao) throws SQLException {
        int rowsAffected = -1;
        rowsAffected = dbModelDao.create(modelObject);
        return rowsAffected;
    }

    public ArrayList<?> queryForAll(Dao<?, ?> dbModelDao) throws SQLException {
        // The cast relies on ORMLite returning an ArrayList; any other List type would raise
        // ClassCastException here.
        return (ArrayList<?>) dbModelDao.queryForAll();
    }

    public ArrayList<?> queryForEquality(Dao<?, ?> dao, String fieldName, String fieldValue
    ) throws SQLException {
        // Matches rows whose fieldName column equals fieldValue; the value is compared as a
        // String.
        return (ArrayList<?>) dao.queryForEq(fieldName, fieldValue);
    }


    public ArrayList<?> queryForEquality(Class<?> classObject, Object alwaysTrue, String fieldName, String fieldValue) throws SQLException {
        // Builds the DAO from the class on each call instead of taking one from the caller, then
        // applies a single equality filter.
        QueryBuilder<?, ?> queryBuilder = getDao(classObject).queryBuilder();
        return (ArrayList<?>) queryBuilder.where().eq(fieldName, fieldValue).query();
    }

    public void savePage(Page page) throws SQLException {
        // The page is upserted first so page.id is final before it is copied into the bodies
        // below.
        getDao(Page.class).createOrUpdate(page);
        Dao<ContentBody, String> bodyDao = getDao(ContentBody.class);
        if (page.contentArrayList != null) {
            if (!page.contentArrayList.isEmpty()) {
                for (ContentBody contentBody : page.contentArrayList) {
                    // Stamping pageId is what links each body to its page;
                    // getContentBodyListByPageId and deleteContent filter on this column.
                    contentBody.pageId = page.id;
                    // Bodies that are no longer in the list are not removed, so earlier bodies of
                    // this page stay stored unless deleteContent runs first.
                    bodyDao.createOrUpdate(contentBody);
                }
            }
        }

    }

    /**
     * Synchronized together with deletePageContent, so on one helper instance a batch save and a
     * delete by type never interleave. A null list throws, while null pages and null bodies are
     * skipped.
     */
    public synchronized void savePages(ArrayList<Page> pageArrayList) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);

        for (Page page : pageArrayList) {

            if (page != null) {
                pageDao.createOrUpdate(page);
                Dao<ContentBody, String> bodyDao = getDao(ContentBody.class);
                if (page.contentArrayList != null) {
                    if (!page.contentArrayList.isEmpty()) {
                        for (ContentBody contentBody : page.contentArrayList) {
                            if (contentBody != null) {
                                contentBody.pageId = page.id;
                                bodyDao.createOrUpdate(contentBody);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Upserts every MenuModel in the response; other fields of the response are not stored here.
     */
    public void saveMenu(MenuResponse menuResponse) throws SQLException {
        Dao<MenuModel, String> menuModelDao = getDao(MenuModel.class);
        for (MenuModel model : menuResponse.pageTypeArrayList) {
            menuModelDao.createOrUpdate(model);
        }
    }

    public void saveMyScheduleData(ScheduleData scheduleData) throws SQLException {
        getDao(ScheduleData.class).createOrUpdate(scheduleData);
    }

    /**
     * The delete builder has no where clause, so every schedule row for every user is removed.
     */
    public void deleteMyScheduleData() throws SQLException {
        DeleteBuilder<ScheduleData, ?> scheduleDataDeleteBuilder = getDao(ScheduleData.class).deleteBuilder();
        scheduleDataDeleteBuilder.delete();
    }

    /**
     * Returns the id of the first menu row whose page_type matches, or -1 when none does, so
     * callers must test for -1 before using it as an id.
     */
    public int getMenuId(String pageType) throws SQLException {
        Dao<MenuModel, String> pageDao = getDao(MenuModel.class);
        QueryBuilder<MenuModel, String> queryBuilder = pageDao.queryBuilder();
        MenuModel menu = queryBuilder.where().eq("page_type", pageType).queryForFirst();

        if (menu != null) {
            return menu.id;
        } else
            return -1;
    }

    /**
     * Stores the MenuResponse objects themselves; the MenuModel rows inside them are saved only by
     * the other saveMenu overload.
     */
    public void saveMenu(ArrayList<MenuResponse> pageArrayList) throws SQLException {
        Dao<MenuResponse, String> menuResponseDao = getDao(MenuResponse.class);
        for (MenuResponse menuResponse : pageArrayList) {
            menuResponseDao.createOrUpdate(menuResponse);
        }
    }

    public MenuResponse getMenuById(int Id) throws SQLException {
        Dao<MenuResponse, Integer> menuResponseDao = getDao(MenuResponse.class);
        // queryForId returns null for an unknown id, and the assignment below then throws a
        // NullPointerException.
        MenuResponse response = menuResponseDao.queryForId(Id);

        // Overwrites the response's list with the active menu rows whose parent_id equals this id,
        // ordered by page_order.
        response.pageTypeArrayList = getMenuListByPageId(Id);

        return response;
    }

    public Page getPageById(int Id) throws SQLException {
        // The lookup uses an Integer key, so the int id is boxed before queryForId.
        Dao<Page, Integer> pageDao = getDao(Page.class);
        Page page = pageDao.queryForId(Id);

        // The content list is replaced only when stored bodies exist, so a page with no bodies
        // keeps whatever list it already had. A missing page id gives null page, and this throws
        // if bodies exist for that id.
        if (getContentBodyListByPageId(Id) != null) {
            if (!getContentBodyListByPageId(Id).isEmpty()) {
                page.contentArrayList = getContentBodyListByPageId(Id);
            }
        }

        return page;
    }

    public ArrayList<OverviewItem> getOverviewItemsByPageType(String pageType) throws SQLException {
        // Builds lightweight id and title pairs for pages of one type without loading their
        // content bodies; no match gives an empty list.
        Dao<Page, String> pageDao = getDao(Page.class);
        QueryBuilder<Page, String> queryBuilder = pageDao.queryBuilder();
        ArrayList<OverviewItem> overviewItemArrayList = new ArrayList<>();
        // Sorted by the Order column ascending, so the overview follows the same order as
        // getListOfPagesByPageType.
        ArrayList<Page> pageTypes = (ArrayList<Page>) queryBuilder.orderBy("Order", true).where().eq("PageType", pageType).query();
        for (Page page : pageTypes) {
            OverviewItem overviewItem = new OverviewItem(page.id, page.title);
            overviewItemArrayList.add(overviewItem);
        }

        return overviewItemArrayList;

    }

    /**
     * Takes the first page of the type with no sort order and attaches its bodies; no match makes
     * get(0) throw IndexOutOfBoundsException.
     */
    public Page getPageByPageType(String pageType) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        QueryBuilder<Page, String> queryBuilder = pageDao.queryBuilder();

        Page page = queryBuilder.where().eq("PageType", pageType).query().get(0);
        // Always replaces the list, so a page with no stored bodies ends up with an empty list
        // rather than its earlier one.
        page.contentArrayList = getContentBodyListByPageId(page.id);

        return page;
    }

    /**
     * Pages come back sorted by Order ascending; as in getPageById, a page keeps its own list when
     * no bodies are stored for it.
     */
    public ArrayList<Page> getListOfPagesByPageType(String pageType) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        QueryBuilder<Page, String> queryBuilder = pageDao.queryBuilder();
        ArrayList<Page> pageTypes = (ArrayList<Page>) queryBuilder.orderBy("Order", true).where().eq("PageType", pageType).query();

        for (Page page : pageTypes) {
            // The body query runs up to three times per page; each call returns a fresh list from
            // the database.
            if (getContentBodyListByPageId(page.id) != null) {
                if (!getContentBodyListByPageId(page.id).isEmpty()) {
                    page.contentArrayList = getContentBodyListByPageId(page.id);
                }
            }
        }

        return pageTypes;

    }

    /**
     * Both the type and the id must match; a miss returns null rather than throwing.
     */
    public Page getPageByIdAndType(int Id, String pageType) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        QueryBuilder<Page, String> queryBuilder = pageDao.queryBuilder();

        ArrayList<Page> pageTypes = (ArrayList<Page>) queryBuilder.where().eq("PageType", pageType).and().eq("id", Id).query();

        Page page = null;
        if (pageTypes != null && !pageTypes.isEmpty()) {
            page = pageTypes.get(0);
        }

        if (page != null) {
            // Runs only for a found page, and replaces its list even when the stored list is
            // empty.
            page.contentArrayList = getContentBodyListByPageId(page.id);
        }

        return page;
    }

    /**
     * Returns bodies sorted by ContentOrder ascending, filtered on the page id column that
     * savePage and savePages fill; no match gives an empty list.
     */
    public ArrayList<ContentBody> getContentBodyListByPageId(int pageId) throws SQLException {
        Dao<ContentBody, String> contentBodyDao = getDao(ContentBody.class);
        QueryBuilder<ContentBody, String> queryBuilder = contentBodyDao.queryBuilder();

        ArrayList<ContentBody> contentBodies = (ArrayList<ContentBody>) queryBuilder.orderBy("ContentOrder", true).where().eq(ContentBody.PAGE_ID_COLUMN_NAME, pageId).query();

        return contentBodies;
    }

    /**
     * Selects active menu rows (active equal to 1) whose parent_id equals the given id, sorted by
     * page_order ascending.
     */
    public ArrayList<MenuModel> getMenuListByPageId(int pageId) throws SQLException {
        Dao<MenuModel, String> menuDao = getDao(MenuModel.class);
        QueryBuilder<MenuModel, String> queryBuilder = menuDao.queryBuilder();
        ArrayList<MenuModel> menuItems = (ArrayList<MenuModel>) queryBuilder.orderBy("page_order", true).where().eq("parent_id", pageId).and().eq("active", 1).query();

        if (menuItems != null) {
            menuItems.get(0);
        }
        return menuItems;
    }

    /**
     * Upsert keyed by the profile's id, so saving the same user again replaces the stored row.
     */
    public void saveOfflineProfileData(Profile profile) throws SQLException {

        getDao(Profile.class).createOrUpdate(profile);
    }

    /**
     * Returns the first row from queryForAll; with no stored profile get(0) throws
     * IndexOutOfBoundsException, and with several the first one returned wins.
     */
    public Profile getOfflineProfileData() throws SQLException {

        Dao<Profile, String> userDao = getDao(Profile.class);

        Profile profile = userDao.queryForAll().get(0);

        return profile;
    }

    /**
     * Returns null when no profile has this id, unlike the no-argument form, which throws on an
     * empty table.
     */
    public Profile getOfflineProfileData(int userId) throws SQLException {

        Dao<Profile, Integer> userDao = getDao(Profile.class);

        Profile profile = userDao.queryForId(userId);

        return profile;
    }

    /**
     * Removes every page of the type together with its bodies, one page at a time; each pass
     * builds a new where clause on the same two delete builders, so one page's row and its bodies
     * are deleted before the next page.
     */
    public synchronized void deletePageContent(String pageType) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        List<Page> pages = pageDao.queryBuilder().where().eq("PageType", pageType).query();
        DeleteBuilder<Page, String> pageDeleteBuilder = pageDao.deleteBuilder();
        DeleteBuilder<ContentBody, ?> deleteBuilder = getDao(ContentBody.class).deleteBuilder();

        if (pages.size() > 0) {
            for (Page page : pages) {
                pageDeleteBuilder.where().eq("Id", page.id);
                pageDeleteBuilder.delete();
                deleteBuilder.where().eq(ContentBody.PAGE_ID_COLUMN_NAME, page.id);
                deleteBuilder.delete();
            }
        }

    }

    /**
     * Deletes only the page row; its content bodies stay until deleteContent is called with the
     * same id.
     */
    public void deletePageById(int pageId) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        DeleteBuilder<Page, String> pageDeleteBuilder = pageDao.deleteBuilder();

        pageDeleteBuilder.where().eq("Id", pageId);
        pageDeleteBuilder.delete();
    }

    /**
     * Deletes every page row of the type in one statement but leaves their bodies, unlike
     * deletePageContent.
     */
    public void deletePage(String pageType) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        DeleteBuilder<Page, String> pageDeleteBuilder = pageDao.deleteBuilder();

        pageDeleteBuilder.where().eq("PageType", pageType);
        pageDeleteBuilder.delete();


    }

    /**
     * Returns pages of the type unsorted and without their bodies attached.
     */
    public List<Page> getPagesList(String pageType) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        return pageDao.queryBuilder().where().eq("PageType", pageType).query();
    }

    /**
     * Returns the id of the first page of the type, or -1 when none exists.
     */
    public int getPageId(String pageType) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        QueryBuilder<Page, String> queryBuilder = pageDao.queryBuilder();
        Page page = queryBuilder.where().eq("PageType", pageType).queryForFirst();

        if (page != null) {
            return page.id;
        } else
            return -1;

    }


    /**
     * Removes all bodies linked to the page id; the page row itself is left in place.
     */
    public void deleteContent(int pageId) throws SQLException {
        DeleteBuilder<ContentBody, ?> deleteBuilder = getDao(ContentBody.class).deleteBuilder();
        deleteBuilder.where().eq(ContentBody.PAGE_ID_COLUMN_NAME, pageId);
        deleteBuilder.delete();

    }

    /**
     * ascending is unboxed into the builder's boolean, so it must not be null. A null orderBy
     * falls back to UpdatedAt; for example (type, null, false) sorts by UpdatedAt descending.
     */
    public List<Page> getPageListByPageType(String pageType, String orderBy, Boolean ascending) throws SQLException {
        Dao<Page, String> pageDao = getDao(Page.class);
        QueryBuilder<Page, String> queryBuilder = pageDao.queryBuilder();

        if (orderBy == null) {
            orderBy = "UpdatedAt";
        }

        List<Page> pages = queryBuilder.orderBy(orderBy, ascending).where().eq("PageType", pageType).query();
        if (pages.size() > 0) {
            for (Page p : pages) {
                // Each page's list is replaced even when its stored body list is empty.
                p.contentArrayList = getContentBodyListByPageId(p.id);
            }
        }

        return pages;
    }

    /**
     * Filters by both type and ParentId, sorted by Order ascending, and does not attach bodies.
     */
    public List<Page> getPageListByPageTypeContact(String pageType, int parentId) throws SQLException {
        QueryBuilder<Page, ?> queryBuilder = getDao(Page.class).queryBuilder();
        List<Page> list = queryBuilder.orderBy("Order", true).where().eq("PageType", pageType).and().eq("ParentId", parentId).query();
        // Logs the parent id and the result size at error level under the tag PPID on every call.
        Logger.error("PPID", parentId + "DD" + list.size());
        return list;
    }


    /**
     * Mutates the given object's permissions, then upserts it; a null argument stores a
     * Permissions object built by its no-argument constructor.
     */
    public void saveActivityFeedsPermissions(ActivityFeedsPermissions activityFeedsPermissions) throws SQLException {

        if (activityFeedsPermissions != null) {

            Permissions permissions = activityFeedsPermissions.permissions;

            // Copies the role flags onto the stored row, so the saved row carries isPublic and
            // member from roles and admin from sendNotification.
            permissions.isPublic = activityFeedsPermissions.roles.isPublic;
            permissions.member = activityFeedsPermissions.roles.member;
            permissions.admin = activityFeedsPermissions.permissions.sendNotification;

            Dao<Permissions, Integer> dao = getDao(Permissions.class);
            dao.createOrUpdate(permissions);
        } else {
            Permissions permissions = new Permissions();
            Dao<Permissions, Integer> dao = getDao(Permissions.class);
            dao.createOrUpdate(permissions);
        }
    }

    public List<Permissions> getActivityFeedsPermissions() throws SQLException {

        Dao<Permissions, String> permissionsDao = getDao(Permissions.class);
        QueryBuilder<Permissions, String> queryBuilder = permissionsDao.queryBuilder();

        // A query with no where clause returns every stored permissions row.
        return queryBuilder.query();
    }

    /**
     * Removes every permissions row; it has no where clause.
     */
    public void DeleteActivityFeedsPermissions() throws SQLException {

        DeleteBuilder<Permissions, ?> deleteBuilder = getDao(Permissions.class).deleteBuilder();
        deleteBuilder.delete();

    }


    public void saveActivityFeedsData(ActivityFeedsData activityFeedsData) throws SQLException {
        Dao<ActivityFeedsData, Integer> dao = getDao(ActivityFeedsData.class);
        // Upsert keyed by the feed item's id, so a repeated save replaces the earlier row.
        dao.createOrUpdate(activityFeedsData);

    }

    public List<ActivityFeedsData> getActivityFeedsData() throws SQLException {
        Dao<ActivityFeedsData, String> activityFeedsDataDao = getDao(ActivityFeedsData.class);

        QueryBuilder<ActivityFeedsData, String> queryBuilder = activityFeedsDataDao.queryBuilder();
        // Sorted by Promoted descending first and then by CreatedAt descending within equal
        // Promoted values.
        return queryBuilder.orderBy("Promoted", false).orderBy("CreatedAt", false).query();
    }

    /**
     * Clears the whole feed table.
     */
    public void deleteActivityFeedsData() throws SQLException {
        DeleteBuilder<ActivityFeedsData, ?> deleteBuilder = getDao(ActivityFeedsData.class).deleteBuilder();
        deleteBuilder.delete();

    }

    /**
     * Counts only inserted rows, not updates: with three roles of which one id is already stored,
     * two are created and the result is 2. An empty list returns 0 without getting a DAO, and a
     * null list throws.
     */
    public int saveRoles(List<Role> roles) throws SQLException {

        int inserted = 0;
        if (!roles.isEmpty()) {
            Dao<Role, Integer> dao = getDao(Role.class);
            Dao.CreateOrUpdateStatus status = null;

            for (Role role : roles) {
                status = dao.createOrUpdate(role);
                if (status.isCreated())
                    inserted++;
            }
        }
        return inserted;
    }

    public List<Role> readRoles() throws SQLException {
        Dao<Role, String> dao = getDao(Role.class);
        QueryBuilder<Role, String> queryBuilder = dao.queryBuilder();
        // distinct makes this SELECT DISTINCT over all mapped columns, so only rows equal in every
        // column collapse into one.
        queryBuilder = queryBuilder.distinct();

        return queryBuilder.query();
    }

    public int deleteRoles() throws SQLException {
        DeleteBuilder<Role, ?> deleteBuilder = getDao(Role.class).deleteBuilder();
        // Returns how many rows the unfiltered delete removed.
        int deletedCount = deleteBuilder.delete();
        return deletedCount;
    }

    /**
     * Same counting rule as saveRoles: only newly created groups add to the result.
     */
    public int saveGroups(List<Group> groups) throws SQLException {

        int inserted = 0;
        if (!groups.isEmpty()) {
            Dao<Group, Integer> dao = getDao(Group.class);
            Dao.CreateOrUpdateStatus status = null;

            for (Group group : groups) {
                status = dao.createOrUpdate(group);
                if (status.isCreated())
                    inserted++;
            }
        }
        return inserted;
    }

    /**
     * Returns the count of newly created categories; updated ones do not count.
     */
    public int saveCategories(ArrayList<MyDataCategory> myData) throws SQLException {

        int inserted = 0;
        if (!myData.isEmpty()) {
            Dao<MyDataCategory, Integer> dao = getDao(MyDataCategory.class);
            Dao.CreateOrUpdateStatus status = null;

            for (MyDataCategory category : myData) {
                status = dao.createOrUpdate(category);
                if (status.isCreated())
                    inserted++;
            }
        }
        return inserted;
    }

    /**
     * Deletes every category row; rows in the category data table are not touched.
     */
    public void deleteAllCategories() throws SQLException {

        getDao(MyDataCategory.class).deleteBuilder().delete();
    }

    public List<Group> readGroups() throws SQLException {
        Dao<Group, Integer> dao = getDao(Group.class);
        QueryBuilder<Group, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder = queryBuilder.distinct();

        return queryBuilder.query();
    }

    /**
     * SELECT DISTINCT over every column of the category table, with no filter.
     */
    public List<MyDataCategory> getMyDataCategories() throws SQLException {
        Dao<MyDataCategory, Integer> dao = getDao(MyDataCategory.class);
        QueryBuilder<MyDataCategory, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder = queryBuilder.distinct();

        return queryBuilder.query();
    }

    public int deleteGroups() throws SQLException {
        DeleteBuilder<Group, ?> deleteBuilder = getDao(Group.class).deleteBuilder();
        int deletedCount = deleteBuilder.delete();
        return deletedCount;
    }

    /**
     * Upserts each unit and then all of its specializations, but the result counts only created
     * units; a unit whose specializations change still counts 0 when the unit row already existed.
     */
    public int saveMedicalUnit(List<MedicalUnit> medicalUnits) throws SQLException {

        int inserted = 0;
        if (!medicalUnits.isEmpty()) {
            Dao<MedicalUnit, Integer> dao = getDao(MedicalUnit.class);
            Dao<Specialization, Integer> specializationDao = getDao(Specialization.class);
            Dao.CreateOrUpdateStatus status = null;

            for (MedicalUnit medicalUnit : medicalUnits) {
                status = dao.createOrUpdate(medicalUnit);

                ArrayList<Specialization> specializations = medicalUnit.getSpecializations();
                for (Specialization specialization : specializations) {
                    specializationDao.createOrUpdate(specialization);
                }
                if (status.isCreated())
                    inserted++;
            }
        }
        return inserted;
    }

    /**
     * Reads every unit, and distinct collapses only rows equal in every column.
     */
    public List<MedicalUnit> readMedicalUnit() throws SQLException {
        Dao<MedicalUnit, Integer> dao = getDao(MedicalUnit.class);
        QueryBuilder<MedicalUnit, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder = queryBuilder.distinct();

        return queryBuilder.query();
    }

    /**
     * Removes units only; specialization rows saved with them stay until deleteSpecialization
     * runs.
     */
    public int deleteMedicalUnit() throws SQLException {
        DeleteBuilder<MedicalUnit, ?> deleteBuilder = getDao(MedicalUnit.class).deleteBuilder();
        int deletedCount = deleteBuilder.delete();
        return deletedCount;
    }

    /**
     * Same pattern as saveMedicalUnit: each province is upserted, then its cities, and only
     * created provinces are counted.
     */
    public int saveProvince(List<Province> provinces) throws SQLException {

        int inserted = 0;
        if (!provinces.isEmpty()) {
            Dao<Province, Integer> dao = getDao(Province.class);
            Dao<City, Integer> cityDao = getDao(City.class);
            Dao.CreateOrUpdateStatus status = null;

            for (Province province : provinces) {
                status = dao.createOrUpdate(province);

                ArrayList<City> cities = province.getCities();
                for (City city : cities) {
                    cityDao.createOrUpdate(city);
                }
                if (status.isCreated())
                    inserted++;
            }
        }
        return inserted;
    }

    public List<Province> readProvince() throws SQLException {
        Dao<Province, Integer> dao = getDao(Province.class);
        QueryBuilder<Province, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder = queryBuilder.distinct();

        return queryBuilder.query();
    }

    /**
     * Removes provinces only; their cities remain until deleteCity runs.
     */
    public int deleteProvince() throws SQLException {
        DeleteBuilder<Province, ?> deleteBuilder = getDao(Province.class).deleteBuilder();
        int deletedCount = deleteBuilder.delete();
        return deletedCount;
    }


    public int deleteCity() throws SQLException {
        DeleteBuilder<City, ?> deleteBuilder = getDao(City.class).deleteBuilder();
        int deletedCount = deleteBuilder.delete();
        return deletedCount;
    }

    /**
     * Filters on the column named by City.PROVINCE_ID; no match gives an empty list.
     */
    public List<City> readCityByProvinceId(int provinceId) throws SQLException {
        Dao<City, Integer> dao = getDao(City.class);
        QueryBuilder<City, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq(City.PROVINCE_ID, provinceId);
        return queryBuilder.query();
    }

    /**
     * Counts only specializations that were newly created.
     */
    public int saveSpecialization(List<Specialization> specializations) throws SQLException {

        int inserted = 0;
        if (!specializations.isEmpty()) {
            Dao<Specialization, Integer> dao = getDao(Specialization.class);
            Dao.CreateOrUpdateStatus status = null;

            for (Specialization specialization : specializations) {
                status = dao.createOrUpdate(specialization);

                if (status.isCreated())
                    inserted++;
            }
        }
        return inserted;
    }

    public List<Specialization> readSpecialization() throws SQLException {
        Dao<Specialization, Integer> dao = getDao(Specialization.class);
        QueryBuilder<Specialization, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder = queryBuilder.distinct();

        return queryBuilder.query();
    }

    /**
     * Filters on the column named by Specialization.MEDICAL_UNIT_ID, the link between a
     * specialization and its unit.
     */
    public List<Specialization> readSpecializationId(int medicalUnitId) throws SQLException {
        Dao<Specialization, Integer> dao = getDao(Specialization.class);
        QueryBuilder<Specialization, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq(Specialization.MEDICAL_UNIT_ID, medicalUnitId);
        return queryBuilder.query();
    }

    public int deleteSpecialization() throws SQLException {
        DeleteBuilder<Specialization, ?> deleteBuilder = getDao(Specialization.class).deleteBuilder();
        int deletedCount = deleteBuilder.delete();
        return deletedCount;
    }

    /**
     * Returns the first schedule row for the user, or null when none is stored.
     */
    public ScheduleData getMyScheduleData(int userId) throws SQLException {
        Dao<ScheduleData, String> dao = getDao(ScheduleData.class);
        QueryBuilder<ScheduleData, String> queryBuilder = dao.queryBuilder();
        return queryBuilder.where().eq("user_id", userId).queryForFirst();

    }


    /**
     * Same counting rule as the other batch savers: only created rows add to the result, and an
     * empty list returns 0.
     */
    public int saveCategoryData(ArrayList<MyDataCategoryDataData> myDataCategoryDataData) throws SQLException {

        int inserted = 0;
        if (!myDataCategoryDataData.isEmpty()) {
            Dao<MyDataCategoryDataData, Integer> dao = getDao(MyDataCategoryDataData.class);
            Dao.CreateOrUpdateStatus status = null;

            for (MyDataCategoryDataData myData : myDataCategoryDataData) {
                status = dao.createOrUpdate(myData);
                if (status.isCreated())
                    inserted++;
            }
        }
        return inserted;
    }

    public List<MyDataCategoryDataData> getMyDataByCategoryId(int categoryId) throws SQLException {
        Dao<MyDataCategoryDataData, Integer> dao = getDao(MyDataCategoryDataData.class);
        QueryBuilder<MyDataCategoryDataData, Integer> queryBuilder = dao.queryBuilder();
        // An in clause with a single value matches rows whose report_category_id equals
        // categoryId.
        queryBuilder
                .where()
                .in("report_category_id", categoryId);
        return queryBuilder.query();
    }

    /**
     * Loads the matching rows first and then deletes them as a collection, so only rows of this
     * category are removed.
     */
    public void deleteMyDataByCategoryId(int categoryId) throws SQLException {
        Dao<MyDataCategoryDataData, Integer> dao = getDao(MyDataCategoryDataData.class);
        QueryBuilder<MyDataCategoryDataData, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder
                .where()
                .in("report_category_id", categoryId);
        List<MyDataCategoryDataData> dataCategoryDataData = queryBuilder.query();
        dao.delete(dataCategoryDataData);
    }
}
