package com.mibevo.internal.utilities;

import android.widget.AbsListView;

/**
 * List scroll listener that asks for the next page when the user scrolls within a few rows of
 * the end. Pages are counted from 1 (the first page is the one already shown), so the first
 * request is for page 2.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /**
     * How many rows before the end the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Counts the pages received so far; the next request is for currentPage + 1.
     */
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * True while waiting for a requested page to add rows.
     */
    private boolean loading = true;

    public EndlessScrollListener() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list shrank, e.g. after a refresh: start counting again.
        if (totalItemCount < previousTotalItemCount) {
            // An emptied list goes back to waiting for its first page (page 0, loading). A list
            // that is only shorter counts as page 1 already shown.
            currentPage = totalItemCount == 0 ? 0 : 1;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // Rows were added, so the requested page has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // Example: 20 rows, first visible row 12, 4 rows visible gives 12 + 4 + 5 = 21 >= 20, so
        // page 2 is requested. A false return leaves loading off, so the request is made again on
        // the next scroll.
        if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Loads the given page; returns true if more data is being loaded, false if there is none.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
