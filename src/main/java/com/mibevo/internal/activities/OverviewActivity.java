/*
 * Loads the pages of one page type and shows them as an overview, a single about screen or an
 * empty state. onCreate takes the type from the launch intent, reads the stored page name as the
 * toolbar title and calls getPages. getPages fetches page "1" over the network when online,
 * otherwise from the local database. Both paths end in onPagesReady or onEmptyPages, which choose
 * the fragment to show. pageType, sPageNumber and mTitle are static, so every instance of this
 * activity shares them and they keep their values from one launch to the next.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.events.OverviewTitlesRefreshEvent;
import com.mibevo.internal.fragments.AboutFragment;
import com.mibevo.internal.fragments.EmployeeBookEmptyStateFragment;
import com.mibevo.internal.fragments.OverviewFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OverviewActivity extends BaseActivity implements Response.ErrorListener, Response.Listener<PageDataResponse> {

    public static final String TYPE_ARG = "type";
    /**
     * Default type, kept whenever the launch intent carries no non-empty TYPE_ARG extra; several
     * branches below treat this value specially.
     */
    public static String pageType = "employee_book";
    private static String sPageNumber = "1";
    private FrameLayout mFrameLayout;
    /**
     * Toolbar title, replaced first by the stored page name and then by the name of the first page
     * received.
     */
    public static String mTitle = "Overview";
    /**
     * Set to true by refresh() and never reset, so once a refresh has run, later loads of a
     * non-default type with several pages post an event instead of adding a fragment.
     */
    private boolean shouldRefresh = false;
    /**
     * True while a page request is in flight; a request cancelled in onStop is issued again in
     * onRestart.
     */
    private boolean mPagesRequestPending = false;

    @Override
    public void initViews() {
        mFrameLayout = (FrameLayout) findViewById(R.id.fragment_container);
        mFrameLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    public void setDefaultToolbarTitle() {
        setTitleForToolBar(mTitle);
    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview);
        initViews();
        attachViewsListeners();
        // An intent with a null or empty TYPE_ARG leaves pageType as it was, which is the previous
        // launch's type if one ran.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(TYPE_ARG))) {
            pageType = getIntent().getStringExtra(TYPE_ARG);
        }
        // If the stored name lookup throws, the exception is logged and getPages is never reached,
        // so no pages load.
        try {
            mTitle = getDatabaseManager().getPageNameByPageType(pageType);
            Log.d("sdfsf", mTitle);
            getPages(pageType, sPageNumber);
        } catch (SQLException sqlException) {
            Logger.error(TAG, "Pages Request");
        }
    }

    /**
     * For example, 3 pages of a non-default type after refresh() posts a refresh event carrying 3;
     * exactly 1 page shows AboutFragment; 3 pages of "employee_book", or any count on a first
     * load, shows OverviewFragment.
     */
    public void onPagesReady(int pageCount) {
        if (!pageType.equals("employee_book") && pageCount > 1 && shouldRefresh) {
            EventBus.getDefault().post(new OverviewTitlesRefreshEvent(pageCount));
        } else if (pageCount == 1) {
            addFragmentToBackStack(getSupportFragmentManager(), R.id.fragment_container, new AboutFragment(), false, false);
        } else {
            addFragmentToBackStack(getSupportFragmentManager(), R.id.fragment_container, new OverviewFragment(), false, false);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgress();
        showToast(getString(R.string.error_no_internet_connection));
    }

    @Override
    public void onResponse(PageDataResponse response) {
        hideProgress();
        if (!response.pageResponse.isEmpty() && !response.pageResponse.get(0).pageArrayList.isEmpty()) {
            mTitle = response.pageResponse.get(0).pageArrayList.get(0).pageName;
            setTitleForToolBar(mTitle);
            try {
                getDatabaseManager().deletePageContent(pageType);
                getDatabaseManager().savePage(response.pageResponse.get(0).pageArrayList.get(0));
            } catch (SQLException | NullPointerException e) {
                Logger.error(TAG, " Check This Exception " + (e.getMessage()));
            }
            onPagesReady(response.pageResponse.get(0).pageArrayList.size());
        } else {
            setTitleForToolBar(mTitle);
            onEmptyPages();
        }
    }

    /**
     * Only "employee_book" gets an empty-state screen; for any other type the container is left as
     * it is.
     */
    public void onEmptyPages() {
        hideProgress();
        if (pageType.equals("employee_book")) {
            addFragmentToBackStack(getSupportFragmentManager(), R.id.fragment_container, new EmployeeBookEmptyStateFragment(), false, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.error(TAG, "OnDestroy");
        // Requests are tagged with TAG in getPages, so this drops every one still queued for this
        // activity.
        NetworkManager.getInstance().cancelAllRequests(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.error(TAG, "OnDestroy");
        hideProgress();
        NetworkManager.getInstance().cancelAllRequests(TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPagesRequestPending) {
            try {
                getPages(pageType, sPageNumber);
            } catch (SQLException e) {
                Logger.error(TAG, "Pages Request");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and, for any type other than "employee_book",
        // stores the about flag in preferences.
        if (!pageType.equals("employee_book"))
            ATCPrefManager.setIsAbout(getBaseContext(), true);
    }

    /**
     * Online, the result arrives asynchronously through the listeners below; offline, stored pages
     * are read synchronously and the result is shown at once.
     */
    private void getPages(final String pageType, final String pageNumber) throws SQLException {
        if (isInternetAvailable()) {
            {
                showProgress();
                // Cleared again by both the success and the error listener.
                mPagesRequestPending = true;
                NetworkManager.getInstance().getPage(pageType, pageNumber, "", new Response.Listener<PageDataResponse>() {
                    @Override
                    public void onResponse(final PageDataResponse response) {
                        mPagesRequestPending = false;
                        hideProgress();
                        // Only the first entry of pageResponse is read, and its first page
                        // supplies the title.
                        if (!response.pageResponse.isEmpty() && !response.pageResponse.get(0).pageArrayList.isEmpty()) {
                            mTitle = response.pageResponse.get(0).pageArrayList.get(0).pageName;
                            setTitleForToolBar(mTitle);
                            try {
                                // The stored pages of this type are deleted at once, while the new
                                // ones are saved 30 ms later on the Handler's looper, and
                                // onPagesReady runs only after that save succeeds.
                                getDatabaseManager().deletePageContent(pageType);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            getDatabaseManager().savePages(response.pageResponse.get(0).pageArrayList);
                                            onPagesReady(response.pageResponse.get(0).pageArrayList.size());
                                        } catch (SQLException e) {
                                            Logger.error(TAG, " Save Exception " + (e.getMessage()));
                                        }
                                    }
                                }, 30);


                            } catch (SQLException | NullPointerException e) {
                                Logger.error(TAG, " Delete Exception " + (e.getMessage()));
                            }
                        } else {
                            setTitleForToolBar(mTitle);
                            onEmptyPages();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mPagesRequestPending = false;
                        hideProgress();
                        showToast(getString(R.string.error_no_internet_connection));
                    }
                }).setTag(TAG);
            }
        } else {
            final ArrayList<Page> listOfPagesList = getDatabaseManager().getListOfPagesByPageType(pageType);
            // With nothing stored for this type offline, the title keeps the value read in
            // onCreate.
            if (listOfPagesList.isEmpty()) {
                setTitleForToolBar(mTitle);
                onEmptyPages();
            } else {
                mTitle = listOfPagesList.get(0).pageName;
                setTitleForToolBar(mTitle);
                onPagesReady(listOfPagesList.size());
            }
        }
    }

    private void refresh(String pageType, String pageNumber) throws SQLException {
        getPages(pageType, pageNumber);
    }

    /**
     * Always reloads page "1" whatever sPageNumber holds, and marks the activity so that
     * onPagesReady posts an event for multi-page types.
     */
    public void refresh() {
        try {
            shouldRefresh = true;
            refresh(pageType, "1");
        } catch (SQLException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Puts the type under TYPE_ARG, which onCreate reads to decide what to load.
     */
    public static void start(Context context, String type) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        Intent intent = new Intent(weakReference.get(), OverviewActivity.class);
        intent.putExtra(OverviewActivity.TYPE_ARG, type);
        weakReference.get().startActivity(intent);
    }
}
