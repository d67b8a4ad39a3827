/*
 * Shows the user's personal events as a paged list, loading from the network when online and from
 * the local database when offline. A first-page online result replaces the cached pages of the
 * "personal_events" type, and the offline path reads that cache back. mPage is the one backing
 * list handed to each PersonalEventsAdapter. First pages clear it and build a new adapter through
 * onDataRefreshed, while later pages append to it and notify the existing adapter. isSearchMode
 * and mSearchText decide whether paging and collapsing the search view go to the search request or
 * the plain listing. Every request is tagged with TAG so onLowMemory can cancel them together.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.PersonalEventsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * It shows the users personal event details in list.
 * NoEventsRelativeLayout shows in case of empty list.
 */
public class PersonalEventsFragment extends BaseListFragment implements MenuItemCompat.OnActionExpandListener {
    /**
     * The same list instance is wrapped by the adapter, so appending here and calling
     * notifyDataSetChanged is enough to show later pages.
     */
    private List<Page> mPage = new ArrayList<>();
    /**
     * Kept from onSearch so onLoadMorePages can ask for further pages of the same query.
     */
    private String mSearchText;
    /**
     * Tag used to cancel the request
     */
    public static String TAG = "personal_events_fragment";

    public static final String PAGE_TYPE = "personal_events";
    private RelativeLayout mContainerRelativeLayout;
    /**
     * Starts as an empty Permissions and is replaced in initializeToolbar by the first stored
     * activity-feed permission; every adapter built here receives it.
     */
    private Permissions mPermissions = new Permissions();
    /**
     * Set only when a search is submitted while online, and cleared by onSwipeToRefresh; it routes
     * paging to searchPersonalEvents and makes collapsing the search view reload the full list.
     */
    public boolean isSearchMode = false;
    RelativeLayout mNoEventsRelativeLayout;
    /**
     * Fallback title, overwritten in initializeToolbar by the stored page name for PAGE_TYPE.
     */
    private String mTitle = "Personal Events";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal_events, container, false);
        // Views are bound before loading because both load paths touch the list view and
        // mNoEventsRelativeLayout.
        initViews(view);
        intializeData();
        return view;
    }

    void setColor() {
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    /**
     * Method to initialize the data
     */
    private void intializeData() {
        // Online, page 1 is requested behind a progress dialog, and a failure there falls back to
        // the cache through the error listener; offline, the cache is read directly.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlinePersonalEvents(1, true);

        } else {
            getOfflinePersonalEvents();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);
        initializeToolbar();
    }

    /**
     * Method to initialize the toolbar
     */
    void initializeToolbar() {
        getBaseActivity().showSearch();
        try {//RETRIEVING  PERMISSION
            // Only the first stored permissions row is used; an empty table keeps the current
            // mPermissions.
            if (getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().size() > 0) {
                mPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().get(0);
            }
            // If either database read throws, the exception is only logged and the toolbar below
            // still gets the previous title.
            mTitle = getDatabaseManager().getPageNameByPageType(PAGE_TYPE);
        } catch (SQLException e) {
            Logger.error(TAG, "Could not retrieve permissions from database: " + e.getMessage());

        }

        getBaseActivity().setTitleForToolBar(mTitle);
    }

    //this method is called on scroll to end to load more pages
    @Override
    public void onLoadMorePages(int pageNumber) {
        // Continues whichever listing is showing, so scrolling to the end of search results
        // fetches the next page of the same query.
        if (isSearchMode) {
            searchPersonalEvents(pageNumber, false, mSearchText);

        } else {
            getOnlinePersonalEvents(pageNumber, false);
        }

    }

    //this method is called on swipe to refresh
    @Override
    public void onSwipeToRefresh() {
        // A refresh always leaves search mode, collapses the search view, hides the empty state
        // and reloads page 1, which also replaces the cache.
        isSearchMode = false;
        getBaseActivity().collapseSearch();
        mNoEventsRelativeLayout.setVisibility(View.GONE);
        getOnlinePersonalEvents(1, true);
    }

    //this method is called on low memory conditions
    @Override
    public void onLowMemory() {
        // Cancels every pending request tagged with TAG, both listing and search.
        getBaseActivity().cancelRequest(TAG);
        getBaseActivity().hideSearch();
    }

    //this method is called on search query submit
    @Override
    public void onSearch(String queryString) {
        // Without internet the search is not attempted and the current list stays as it is.
        if (getBaseActivity().isInternetAvailable()) {
            isSearchMode = true;
            getBaseActivity().showProgressDialog();
            mNoEventsRelativeLayout.setVisibility(View.GONE);
            mSearchText = queryString;
            searchPersonalEvents(1, true, mSearchText);
        } else {
            getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
        }
    }

    @Override
    public void initViews(View view) {
        mNoEventsRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_events_container);
        // Find the ListView resource.
        setListView((ListView) view.findViewById(R.id.template_ListView));
        // Removes the row dividers entirely.
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh));
        mContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);

        setColor();
    }

    @Override
    public void attachListeners() {

    }

    /**
     * offline fallback
     */
    public void getOfflinePersonalEvents() {
        List<Page> pageList;
        try {
            // Reads the cached pages for PAGE_TYPE, which are the first page last saved by
            // getOnlinePersonalEvents.
            pageList = getDatabaseManager().getPageListByPageType(PAGE_TYPE, null, false);
            // The list is cleared even when the cache is empty, so stale rows never stay behind
            // the empty-state view.
            mPage.clear();
            getBaseActivity().setTitleForToolBar(mTitle);
            if (pageList.size() > 0) {
                mPage.addAll(pageList);
                // The item count passed is the list size, whereas the online path passes the
                // server total.
                onDataRefreshed(new PersonalEventsAdapter(PersonalEventsFragment.this, mPage, mPermissions, getActivity()), mPage.size());
            } else {
                // With nothing cached, search is hidden and the empty-state view is shown.
                getBaseActivity().hideSearch();
                mNoEventsRelativeLayout.setVisibility(View.VISIBLE);
            }

        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }

    }

    /**
     * Method to get the list of personal events from the online web service
     *
     * @param pageNumber  page number of list
     * @param isFirstPage true in case of first page otherwise false
     */
    private void getOnlinePersonalEvents(int pageNumber, final boolean isFirstPage) {
        // The same endpoint as searchPersonalEvents, called here with an empty query string.
        NetworkManager.getInstance().getPage(PAGE_TYPE, String.valueOf(pageNumber),"", new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                // Only the first entry of pageResponse is read. A zero total on page 1 clears the
                // screen, while a zero total on a later page changes nothing.
                if (response.pageResponse.get(0).total > 0) {
                    if (isFirstPage) {
                        try {
                            // Only page 1 is cached: the stored pages of this type are deleted and
                            // then each new page is saved, so later pages never reach the
                            // database.
                            getDatabaseManager().deletePageContent(PAGE_TYPE);
                            for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                Page page = response.pageResponse.get(0).pageArrayList.get(i);
                                //SAVING PAGE CONTENTS TO DATABASE
                                getBaseActivity().setTitleForToolBar(mTitle);
                                getDatabaseManager().savePage(page);
                            }
                        } catch (SQLException e) {
                            // A caching failure is only logged; the fetched pages are still shown
                            // below.
                            Logger.error(TAG, " Error while caching data " + e.getMessage());
                        }
                    }
                    if (isFirstPage) {
                        mPage.clear();
                    }
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);
                    if (isFirstPage) {
                        // Page 1 gets a new adapter over mPage, together with the total reported
                        // by the server.
                        onDataRefreshed(new PersonalEventsAdapter(PersonalEventsFragment.this, mPage, mPermissions, getActivity()), response.pageResponse.get(0).total);
                    } else {
                        // Later pages only notify the existing adapter, because it already wraps
                        // mPage.
                        getListAdapter().notifyDataSetChanged();
                    }

                } else {
                    if (isFirstPage) {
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
                // Only a failed first page falls back to the cache; a failed later page leaves the
                // list as it was.
                if (isFirstPage) {
                    getOfflinePersonalEvents();
                }
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /**
     * Empties the list, detaches the adapter, shows the empty-state view and hides search, because
     * there is nothing to filter.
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
     * Same as clearScreen but keeps search visible, so the user can try another query after a
     * search with no results.
     */
    void clearScreenAfterSearch() {
        mPage.clear();
        if (getListAdapter() != null) {
            getListAdapter().notifyDataSetChanged();
        }

        getListView().setAdapter(null);
        mNoEventsRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Method to get the filter events after search
     *
     * @param pageNumber  page number of list
     * @param isFirstPage true in case of first page otherwise false
     * @param queryString search query string
     */
    private void searchPersonalEvents(int pageNumber, final boolean isFirstPage, String queryString) {

        // Mirrors getOnlinePersonalEvents with the query attached, but search results are never
        // written to the cache.
        NetworkManager.getInstance().getPage(PAGE_TYPE, String.valueOf(pageNumber), queryString, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                if (response.pageResponse.get(0).total > 0) {
                    if (isFirstPage) {
                        mPage.clear();
                    }
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);
                    if (isFirstPage) {
                        onDataRefreshed(new PersonalEventsAdapter(PersonalEventsFragment.this, mPage, mPermissions, getActivity()), response.pageResponse.get(0).total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }

                } else {
                    if (isFirstPage) {
                        clearScreenAfterSearch();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                // A failed search only reports the error; there is no offline fallback.
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }


    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {

        // Collapsing the search view after a search reloads the full list with a progress dialog;
        // collapsing without a search leaves the list unchanged.
        if (isSearchMode) {
            getBaseActivity().showProgressDialog();
            onSwipeToRefresh();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The expand/collapse listener is registered only when the activity's menu already exists.
        if (getBaseActivity().mMenu != null) {
            // Listen for the search item being expanded or collapsed
            MenuItemCompat.setOnActionExpandListener(getBaseActivity().mMenu.findItem(R.id.search), this);
            getBaseActivity().showSearch();
        }

    }


}
