package com.mibevo.internal.activities;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.PageType;
import com.mibevo.internal.network.responses.ActivityFeedsPermissionsResponse;
import com.mibevo.internal.network.responses.MenuResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.GroupUtilities;
import com.mibevo.internal.utilities.OnlineMenuData;
import com.mibevo.internal.utilities.OnlinePermissionData;
import com.mibevo.internal.utilities.OnlineProfileData;
import com.mibevo.internal.utilities.OnlineSettingData;
import com.mibevo.internal.utilities.RolesUtilities;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * The Class WelcomeFacadeActivity.
 */
public class WelcomeFacadeActivity extends BaseActivity {

    List<PageType> mPageTypes;
    OnlineMenuData mOnlineMenuData;
    OnlinePermissionData mOnlinePermissionData;
    Dao<PageType, Integer> mPageTypeDao;

    @Override
    public void initViews() {
    }

    @Override
    public void attachViewsListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_facade);
        showProgress();
        // When offline, onCreate returns right after finish(), so none of the requests below run.
        if (!isInternetAvailable()) {
            // If no internet connection, redirect the user to activity feeds screen
            startActivity(new Intent(getBaseContext(), FeedsActivity.class));
            finish();
            return;
        }

        if (mOnlinePermissionData == null) {
            mOnlinePermissionData = new OnlinePermissionData();
        }

        if (mOnlineMenuData == null) {
            mOnlineMenuData = new OnlineMenuData();
        }

        mPageTypeDao = getDatabaseManager().getPageTypeDao();
        // The preference flag decides whether the page types are read from the database or
        // inserted first.
        if (isDatabaseLoaded()) {
            //If database already loaded, then get all pageType from DB
            mPageTypes = getAllPageTypeFromDb();
        } else {
            try {
                //Load the page type into DB
                populatePageType();
            } catch (SQLException lSqlException) {
                Logger.error(TAG, "exception");
            }
        }
        // initially set the selected language to en
        ATCPrefManager.setLanguageCode(this, "en");

        // Request setting data
        getSetting();

        // Request online profile data
        getOnlineProfileData();

        // Request roles data
        getRoles();

        // Request groups data
        getGroups();

        // Request activity feeds permissions
        getActivityFeedsPermissions();

        // Request menu list data
        getMenuList();
    }

    /**
     * This method will return status of database loaded or not from ATCPrefManager.
     */
    public boolean isDatabaseLoaded() {
        return ATCPrefManager.isDataLoad(this);
    }

    /**
     * Inserts the page type data, marks the data as loaded and reads it back.
     */
    private void populatePageType() throws SQLException {
        // The flag is set only after the insert succeeds, so if the insert throws, later launches
        // try the insert again.
        getDatabaseManager().insertPageTypeData(true);
        ATCPrefManager.setIsDataLoaded(this, true);
        // mPageTypes stays null if the insert throws, and getMenuList then gets null.
        mPageTypes = getAllPageTypeFromDb();
    }

    /**
     * Get the setting data.
     */
    void getSetting() {
        OnlineSettingData.getInstance().getSetting(this);
    }

    /**
     * Get the online profile data.
     */
    void getOnlineProfileData() {
        OnlineProfileData.getInstance().getOnlineProfileData(this);
    }

    /**
     * Get the role data.
     */
    private void getRoles() {
        RolesUtilities roleData = new RolesUtilities(getDatabaseManager());
        roleData.getRoles();
    }

    /**
     * Get the groups data.
     */
    private void getGroups() {
        GroupUtilities groupData = new GroupUtilities(getDatabaseManager());
        groupData.getGroups();
    }

    /**
     * Get activity feeds permissions and save them in database.
     */
    void getActivityFeedsPermissions() {
        // The listener is set after the request starts, so the request must not call back before
        // setListener runs.
        mOnlinePermissionData.getActivityFeedsPermissions(this);
        mOnlinePermissionData
                .setListener(new OnlinePermissionData.ActivityPermissionListener() {
                    @Override
                    public void success(ActivityFeedsPermissionsResponse response) {
                        // The response's list is replaced by the permissions held in
                        // mOnlinePermissionData, and only its first entry is saved, so an empty
                        // list throws here.
                        response.activityFeedsPermissions = mOnlinePermissionData.mPermissions;
                        try {
                            getDatabaseManager().saveActivityFeedsPermissions(response.activityFeedsPermissions.get(0));
                        } catch (SQLException e) {
                            Logger.error(TAG, "Could not save activity feeds permissions in database: " + e.getMessage());
                        }
                    }

                    @Override
                    public void failure(VolleyError error) {
                        try {
                            // On failure null is saved in place of the permissions.
                            getDatabaseManager().saveActivityFeedsPermissions(null);
                        } catch (SQLException e) {
                            Logger.error(TAG, "Could not save permissions: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Get the menu list data.
     */
    void getMenuList() {
        mOnlineMenuData.getMenuList(this, mPageTypes);
        // Success and failure both hide the progress and open the feeds screen with the shared
        // static menu list, so a failed menu load still lets the user in.
        mOnlineMenuData.setListener(new OnlineMenuData.OnlineMenuListener() {

            @Override
            public void success(MenuResponse response) {
                // Hide progress bar and move to activity feeds screen with menu data
                hideProgress();
                Intent feedsIntent = new Intent(getBaseContext(), FeedsActivity.class);
                feedsIntent.putExtra("menu_list", OnlineMenuData.mMenuModelList);
                startActivity(feedsIntent);
                finish();
            }

            @Override
            public void failure(VolleyError error) {
                // Hide progress bar and move to activity feeds screen
                hideProgress();
                Intent feedsIntent = new Intent(getBaseContext(), FeedsActivity.class).putExtra("menu_list",
                        OnlineMenuData.mMenuModelList);
                startActivity(feedsIntent);
                finish();
            }
        });
    }
}
