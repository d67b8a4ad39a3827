/*
 * Shows the list of "event" pages, loading the first page from the server when online and from the
 * local database otherwise. onCreateView reads permissions and the toolbar title from the
 * database, then starts a first request. A first request replaces both the cache and mPage, while
 * load-more appends to mPage. Search mode, set by onSearch, sends load-more to searchEvents.
 * Swipe-to-refresh or collapsing the search item returns to the full list. Every EventsAdapter
 * built here holds the same mPage list, so appending and then calling notifyDataSetChanged updates
 * the screen without a new adapter.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.adapters.EventsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EventFragment extends BaseListFragment implements MenuItemCompat.OnActionExpandListener {

    /**
     * The same key names the server request and the database queries, so cached rows and fetched
     * pages are stored and looked up under one type.
     */
    public static final String PAGE_TYPE = "event";

    private RelativeLayout mContainerRelativeLayout;
    private RelativeLayout mNoEventsRelativeLayout;

    /**
     * The one list instance given to every EventsAdapter; it is cleared and refilled, never
     * replaced, so the adapter keeps reading current contents.
     */
    private List<Page> mPage = new ArrayList<>();
    /**
     * Default used when the database has no permissions row or the query throws.
     */
    private Permissions mPermissions = new Permissions();

    public boolean isSearchMode = false;

    private String mSearchText;

    /**
     * Stays "Event" when the database lookup throws, because the exception skips the assignment.
     */
    private String mTitle = "Event";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        initViews(view);

        getBaseActivity().showSearch();

        // Both lookups share one try, so a failed permissions query also skips the title lookup.
        try {
            List<Permissions> mListPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions();
            // Only the first row is used; an empty result keeps the default Permissions.
            if (mListPermissions.size() > 0) {
                mPermissions = mListPermissions.get(0);
            }

            mTitle = getDatabaseManager().getPageNameByPageType(PAGE_TYPE);

        } catch (SQLException e) {
            Logger.error(TAG, "Could not retrieve permissions from database: " + e.getMessage());
        }
        getBaseActivity().setTitleForToolBar(mTitle);

        if (getBaseActivity().isInternetAvailable()) {
            // The dialog is hidden by either callback of getOnlineEvents, whether it succeeds or
            // fails.
            getBaseActivity().showProgressDialog();
            getOnlineEvents(1, true);
        } else {
            getOfflineEvents();
        }

        return view;
    }

    /**
     * Loads every cached event page, or shows the empty view and hides search when there are none;
     * a database error leaves the screen unchanged.
     */
    private void getOfflineEvents() {
        try {
            List<Page> mList = getDatabaseManager().getPageListByPageType(PAGE_TYPE, null, false);

            mPage.clear();
            getBaseActivity().setTitleForToolBar(mTitle);

            if (mList.size() > 0) {
                mPage.addAll(mList);

                // Passes the cached row count, whereas the online path passes the server's total.
                onDataRefreshed(new EventsAdapter(EventFragment.this, mPage, mPermissions, getActivity()), mPage.size());
            } else {
                getBaseActivity().hideSearch();
                mNoEventsRelativeLayout.setVisibility(View.VISIBLE);
            }

        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    /**
     * pageIndex 1 with isFirstRequest true is a fresh load that rewrites the cache, resets mPage
     * and builds a new adapter; later indexes only append. The empty third argument means no
     * search filter.
     */
    private void getOnlineEvents(int pageIndex, boolean isFirstRequest) {

        NetworkManager.getInstance().getPage(PAGE_TYPE, String.valueOf(pageIndex), "", new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);

                // Only the first element of pageResponse is read.
                if (response.pageResponse.get(0).total > 0) {

                    if (isFirstRequest) {
                        try {
                            // The cache is wiped and refilled only on a first request, so it holds
                            // just the first page. For example, with 10 items per page out of 35,
                            // offline mode shows 10.
                            getDatabaseManager().deletePageContent(PAGE_TYPE);

                            for (int index = 0; index < response.pageResponse.get(0).pageArrayList.size(); index++) {
                                Page page = response.pageResponse.get(0).pageArrayList.get(index);

                                getBaseActivity().setTitleForToolBar(mTitle);

                                getDatabaseManager().savePage(page);
                            }

                        } catch (SQLException e) {
                            Logger.error(TAG, " Error while caching data " + e.getMessage());
                        }
                    }

                    //add all
                    if (isFirstRequest) {
                        mPage.clear();
                    }
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);

                    //Notify adapter
                    if (isFirstRequest) {
                        // Passes the server total rather than the page size, e.g. 35 rather than
                        // 10.
                        onDataRefreshed(new EventsAdapter(EventFragment.this, mPage, mPermissions, getActivity()), response.pageResponse.get(0).total);
                    } else {
                        // Appended items reach the screen through the existing adapter, because it
                        // holds mPage.
                        getListAdapter().notifyDataSetChanged();
                    }
                } else {
                    // An empty first page clears the screen, but an empty later page leaves the
                    // list as it is.
                    if (isFirstRequest) {
                        clearScreen();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));

                // Only a failed fresh load falls back to the cache; a failed load-more just shows
                // the toast.
                if (isFirstRequest) {
                    getOfflineEvents();
                }

                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /**
     * Like getOnlineEvents, but filtered by mSearchTag. Search results are never written to the
     * cache, so offline mode keeps showing the last full list.
     */
    private void searchEvents(int pageIndex, boolean isFirstRequest, String mSearchTag) {
        NetworkManager.getInstance().getPage(PAGE_TYPE, String.valueOf(pageIndex), mSearchTag, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);

                if (response.pageResponse.get(0).total > 0) {

                    if (isFirstRequest) {
                        mPage.clear();
                    }
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);

                    //Notify adapter
                    if (isFirstRequest) {
                        onDataRefreshed(new EventsAdapter(EventFragment.this, mPage, mPermissions, getActivity()), response.pageResponse.get(0).total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }
                } else {
                    if (isFirstRequest) {
                        // Unlike a full load, no results keeps search visible so another query can
                        // be tried.
                        clearScreenAfterSearch();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed search never falls back to the cache; the previous list stays on
                // screen.
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /**
     * Empties mPage and detaches the adapter, shows the empty view and hides search, since there
     * is nothing to search.
     */
    void clearScreen() {
        mPage.clear();
        if (getListAdapter() != null) {
            getListAdapter().notifyDataSetChanged();
        }
        getListView().setAdapter(null);
        mNoEventsRelativeLayout.setVisibility(View.VISIBLE);
        getBaseActivity().hideSearch();
    }

    /**
     * Same as clearScreen except that the search action stays visible.
     */
    void clearScreenAfterSearch() {
        mPage.clear();
        if (getListAdapter() != null) {
            getListAdapter().notifyDataSetChanged();
        }
        getListView().setAdapter(null);
        mNoEventsRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMorePages(int pageNumber) {
        // Load-more keeps to the current mode, so paging through search results fetches more
        // search results.
        if (isSearchMode) {
            // mSearchText was stored by onSearch, so later pages repeat the same query.
            searchEvents(pageNumber, false, mSearchText);
        } else {
            getOnlineEvents(pageNumber, false);
        }
    }

    @Override
    public void onSwipeToRefresh() {
        // isSearchMode is cleared before collapsing, so if collapseSearch reaches
        // onMenuItemActionCollapse, that handler does not start a second refresh.
        isSearchMode = false;
        getBaseActivity().collapseSearch();
        mNoEventsRelativeLayout.setVisibility(View.GONE);
        // No progress dialog is shown here; onMenuItemActionCollapse shows one itself before
        // calling this.
        getOnlineEvents(1, true);
    }

    @Override
    public void onLowMemory() {
        getBaseActivity().cancelRequest(TAG);
        getBaseActivity().hideSearch();
    }

    @Override
    public void onSearch(String searchTag) {
        ((FeedsActivity) getActivity()).resideMenu.closeMenu();

        // Offline, only a toast is shown, and isSearchMode and the current list stay unchanged.
        if (getBaseActivity().isInternetAvailable()) {
            isSearchMode = true;
            getBaseActivity().showProgressDialog();
            mNoEventsRelativeLayout.setVisibility(View.GONE);
            mSearchText = searchTag;
            searchEvents(1, true, mSearchText);
        } else {
            getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
        }
    }

    @Override
    public void initViews(View rootView) {
        mNoEventsRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_events_container);

        setListView((ListView) rootView.findViewById(R.id.template_ListView));

        setSwipeRefreshLayout((SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh));

        mContainerRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        setColor();
    }

    void setColor() {
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity's menu must already be inflated here, or findItem has nothing to search.
        MenuItem mMenuSearch = getBaseActivity().mMenu.findItem(R.id.search);

        MenuItemCompat.setOnActionExpandListener(mMenuSearch, this);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing reloads the full list only after a search was applied, replacing the search
        // results.
        if (isSearchMode) {
            getBaseActivity().showProgressDialog();
            onSwipeToRefresh();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows search on return, including after clearScreen hid it.
        getBaseActivity().showSearch();
    }
}
