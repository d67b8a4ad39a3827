package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.mibevo.internal.adapters.GenericAdapter;
import com.mibevo.internal.utilities.EndlessScrollListener;

/**
 * Base list fragment with swipe to refresh and paged loading. The list view and refresh layout
 * must be set before onActivityCreated, which uses both.
 */
public abstract class BaseListFragment extends BaseFragment {

    /**
     * A generic adapter object that will hold the Data that will be passed in via
     * {@link #setListAdapter(com.mibevo.internal.adapters.GenericAdapter)} method of this class.
     */
    private GenericAdapter mListAdapter;


    /**
     * A swipe to refresh view
     */
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * A list view that will display the list.
     */
    private ListView mListView;

    /**
     * An endless scroll listener attached to the list view so that we can know when the user has reached the bottom
     * of the list and know when to load more data.
     */
    private EndlessScrollListener mEndlessScrollListener;
    public int mTotalItems = 0;
    public int mItemsPerPage = 20;
    /**
     * Page count is ceil(mTotalItems / mItemsPerPage). For example, 45 items at 20 per page gives
     * 3 pages.
     */
    boolean mIsFirstPage = false;
    public boolean reachedLastItem = false;


    /**
     * Responsible for setting the value of a servers list size on the adapter.
     * This method allows for constructing the adapter and just setting the list and then
     * invoking {@link #setServerListSize(int)} to notify the adapter about any changes
     */
    public void setServerListSize(int listSize) {
        // Throws a NullPointerException if no adapter has been set yet.
        getListAdapter().setServerListSize(listSize);
    }

    /**
     * Responsible for getting the adapter set into the list fragment
     *
     * @return A {@link com.mibevo.internal.adapters.GenericAdapter}
     */
    public GenericAdapter getListAdapter() {
        return mListAdapter != null ? mListAdapter : null;
    }

    /**
     * Responsible for setting the adapter of the list view
     */
    public void setListAdapter(GenericAdapter adapter) {
        mListAdapter = adapter;
        getListView().setAdapter(mListAdapter);
    }

    /**
     * Responsible for setting the adapter of the list view
     */
    public void setListAdapter(GenericAdapter adapter, int serverListSize) {
        mListAdapter = adapter;
        getListView().setAdapter(mListAdapter);
        mListAdapter.setServerListSize(serverListSize);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnScrollListenerToListView();
        getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the refresh spinner is stopped at once and no refresh runs.
                if (!checkConnectivity()) {
                    getSwipeRefreshLayout().setRefreshing(false);
                } else {
                    onSwipeToRefresh();
                }
            }
        });
    }
    /**
     * This method allows for specifying any number of color resources that will
     * be used as color scheme for the swipe to refresh widget.
     */
    public void setSwipeToRefreshColorResources(int... colorResources) {
        getSwipeRefreshLayout().setColorSchemeResources(colorResources);
    }

    /**
     * This method specifies and allows for whatever logic is necessary to be
     * executed when user performs a swipe to refresh action.
     */
    public abstract void onSwipeToRefresh();

    /**
     * This method specifies and allows for whatever logic is necessary when we
     * execute a search query on the list.
     *
     * @param query The query for which to search
     */
    public abstract void onSearch(String query);

    /**
     * Loading is allowed while the last item has not been reached and the page is within the page
     * count.
     */
    public boolean shouldLoadMore(int pageNumber) {
        return (!reachedLastItem && pageNumber <= getPagesToLoad());
    }

    public int getPagesToLoad() {
        return (int) Math.ceil((double) mTotalItems / mItemsPerPage);
    }

    abstract public void onLoadMorePages(int currentPage);

    /**
     * This is the only place where the endless scroll listener should be set just to make sure that additions will be
     * on a single point.
     */
    public void setOnScrollListenerToListView() {
        mEndlessScrollListener = new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {

                if (!checkConnectivity()) {
                    return false;
                } else {
                    // Asking for the page just past the count, for example page 4 of 3, marks the
                    // end of the list and returns false. Later requests then stay refused until
                    // the listener is replaced.
                    if (page == getPagesToLoad() + 1) {
                        reachedLastItem = true;
                    } else {
                        if (shouldLoadMore(page)) {
                            BaseListFragment.this.onLoadMorePages(page);

                        }
                        // Returns the same check that decided whether the load was started.
                        return shouldLoadMore(page);
                    }
                }
                return false;
            }
        };

        // A new listener is built each time, so its own page tracking starts over. reachedLastItem
        // is not reset, though.
        getListView().setOnScrollListener(mEndlessScrollListener);
    }

    /**
     * Get the currently used list view.
     *
     * @return A list view
     */
    public ListView getListView() {
        return (mListView != null) ? mListView : null;
    }

    /**
     * Allows for changing the currently used list view if we want to
     *
     * @param listView A list view
     */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * Gets the swipe to refresh widget used by the fragment.
     *
     * @return A swipe to refresh layout
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (mSwipeRefreshLayout != null) ? mSwipeRefreshLayout : null;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /*
     * Allows you to change the total items and current page
     * This will typically be called when assigning a new adapter
     * or refreshing the data within the adapter (Pull to Refresh)
     */

    public void onDataRefreshed(GenericAdapter newAdapter, int newTotalItems) {
        // The total must be updated before the scroll listener is rebuilt, so paging uses the new
        // count.
        setListAdapter(newAdapter, newTotalItems);
        updateTotalItems(newTotalItems);
        reachedLastItem = false;
        getListView().setAdapter(getListAdapter());
        getSwipeRefreshLayout().setRefreshing(false);
        setOnScrollListenerToListView();
    }

    public void updateTotalItems(int newTotalItems) {
        mTotalItems = newTotalItems;
    }

    @Override
    public void onLowMemory() {

    }

}
