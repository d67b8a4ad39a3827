/*
 * Loads the pages of one page type for an overview screen: from the server when online, from the
 * local database otherwise. It reports the page count or emptiness to a NetworkResponseListener
 * and sets the toolbar title. A server response replaces the cached pages of that type, so the
 * offline path shows the last downloaded set. The activity is held weakly and every call
 * dereferences it directly, so these methods must run only while it is alive. onDestroy cancels
 * requests tagged TAG and releases the database helper if one was taken.
 */
package com.mibevo.internal.utilities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

public class OverviewActivityUtils implements Response.ErrorListener, Response.Listener<PageDataResponse> {
    public static final String TAG = "OverviewActivityUtils";

    private WeakReference<BaseActivity> mActivityWeakReference;
    /**
     * Used as the toolbar title when no pages exist; replaced by the first page's name when pages
     * load.
     */
    private String mTitle = "Overview";
    private DatabaseManager mDatabaseManager = null;
    private NetworkResponseListener mNetworkResponseListener;

    public OverviewActivityUtils(BaseActivity baseActivity, String title, NetworkResponseListener networkResponseListener) {
        this.mActivityWeakReference = new WeakReference<>(baseActivity);
        this.mTitle = title;
        this.mNetworkResponseListener = networkResponseListener;
    }

    /**
     * Online, the result arrives later through onResponse or onErrorResponse, which this object
     * implements; offline, the listener is called before returning. A SQLException from the cache
     * read propagates to the caller.
     */
    public void getPages(String typeId, String tagCsv) throws SQLException {

        // Check for internet connection
        if (mActivityWeakReference.get().isInternetAvailable()) {
            mActivityWeakReference.get().showProgress();
            // The third argument is passed as an empty string. The request is tagged so onDestroy
            // can cancel it.
            NetworkManager.getInstance().getPage(typeId, tagCsv, "", this, this).setTag(TAG);
        } else {
            ArrayList<Page> pages = getDatabaseManager().getListOfPagesByPageType(typeId);
            if (pages.isEmpty()) {
                mActivityWeakReference.get().setTitleForToolBar(mTitle);
                mNetworkResponseListener.onEmptyPages();
            } else {
                // The first cached page's name becomes the title, and the count passed on is the
                // number of cached pages.
                mTitle = pages.get(0).pageName;
                mActivityWeakReference.get().setTitleForToolBar(mTitle);
                mNetworkResponseListener.onPagesReady(pages.size());
            }
        }

    }

    /**
     * Behaves exactly as getPages.
     */
    public void refresh(String typeId, String tagCsv) throws SQLException {
        getPages(typeId, tagCsv);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any request failure shows the no-connection message, whatever its cause.
        mActivityWeakReference.get().hideProgress();
        mActivityWeakReference.get().showToast(mActivityWeakReference.get().getString(R.string.error_no_internet_connection));
    }

    @Override
    public void onResponse(PageDataResponse response) {
        mActivityWeakReference.get().hideProgress();
        // Treated as empty if either the outer list or the first group's pages are empty; only the
        // first group is used.
        if (response.pageResponse.isEmpty() || response.pageResponse.get(0).pageArrayList.isEmpty()) {
            mActivityWeakReference.get().setTitleForToolBar(mTitle);
            mNetworkResponseListener.onEmptyPages();
        } else {
            Page page = response.pageResponse.get(0).pageArrayList.get(0);
            try {
                // Deletes cached content of the first page's type before saving, so the cache
                // holds only this response. On a SQLException the listener is not called, and if
                // the delete failed the title stays unchanged.
                getDatabaseManager().deletePageContent(page.pageType);
                mTitle = page.pageName;
                mActivityWeakReference.get().setTitleForToolBar(mTitle);
                getDatabaseManager().savePages(response.pageResponse.get(0).pageArrayList);
                mNetworkResponseListener.onPagesReady(response.pageResponse.get(0).pageArrayList.size());

            } catch (SQLException e) {
                Logger.error(TAG, " " + e.getMessage());

            }
        }
    }

    /**
     * Takes the ORMLite helper lazily, once; onDestroy releases it only when this has run.
     */
    private DatabaseManager getDatabaseManager() {
        if (mDatabaseManager == null) {
            mDatabaseManager = OpenHelperManager.getHelper(mActivityWeakReference.get(), DatabaseManager.class);
        }
        return mDatabaseManager;
    }

    public void onDestroy() {
        NetworkManager.getInstance().cancelAllRequests(TAG);
        if (mDatabaseManager != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseManager = null;
        }
    }

    public interface NetworkResponseListener {
        void onPagesReady(int pageCount);

        void onEmptyPages();
    }
}
