/*
 * Lists pages of one type, read from the "type" argument, with paging from the server and a
 * database cache as fallback. With a connection it shows a progress dialog and requests page 1;
 * without one it shows whatever is cached for the type. A successful first-page response replaces
 * the cached pages of the type and installs a new NewsAdapter over the shared mPage list. Later
 * pages, requested through onLoadMorePages, are appended to that same list and only trigger a
 * change notification. Swipe-to-refresh repeats the first-page request, and a failed first-page
 * request falls back to the cache.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.NewsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseListFragment {

    public static final String PAGE_TYPE = "news";
    public static final String PAGE_TYPE_MENU = "type";

    String TYPE;
    private RelativeLayout mNoNewsRelativeLayout;

    /**
     * Shared with the NewsAdapter instance, so clear and addAll here change what the adapter shows
     * once it is notified.
     */
    private List<Page> mPage = new ArrayList<>();

    private String mTitle = "News";

    private RelativeLayout mContainerRelativeLayout;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_news, container, false);
        initViews(view);
        // Must be read before any request, because both the online and offline loaders use TYPE as
        // the page type.
        TYPE = getArguments().getString(PAGE_TYPE_MENU);
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlinePages(1, true);
        } else {
            getOfflinePages();
        }

        return view;
    }

    /**
     * Method is responsible to retrieve the cached pages of the current type
     */
    private void getOfflinePages() {
        try {
            // The cache holds only what the first-page branch of getOnlinePages saved, so offline
            // mode shows at most the first server page.
            final List<Page> mNewsList = getDatabaseManager().getPageListByPageType(TYPE, null, false);
            mPage.clear();
            if (mNewsList.size() > 0) {
                mPage.addAll(mNewsList);
                // Passes the list size as the total, because no server total is available offline.
                onDataRefreshed(new NewsAdapter(NewsFragment.this,mPage, getActivity()), mPage.size());

            } else {
                mNoNewsRelativeLayout.setVisibility(View.VISIBLE);
            }
        } catch (final SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    /**
     * Method is responsible to get the pages of the current type from server
     *
     * @param isFirstPage Indicates whether the first page or subsequent pages should be loaded
     */
    private void getOnlinePages(final int currentPage, final boolean isFirstPage) {
        NetworkManager.getInstance().
                getPage(TYPE, String.valueOf(currentPage), "", new Response.Listener<PageDataResponse>() {
                    @Override
                    public void onResponse(final PageDataResponse response) {

                        getBaseActivity().hideProgressDialog();
                        getSwipeRefreshLayout().setRefreshing(false);

                        // Assumes the response has at least one block. A total of 0 on page 1
                        // empties the screen, while on a later page it is ignored and the list
                        // already shown stays as it is.
                        if (response.pageResponse.get(0).total > 0) {
                            // Refresh cache
                            if (isFirstPage) {
                                try {
                                    // The cache is refreshed only from page 1: the old pages of
                                    // this type are deleted, then each received page is saved. A
                                    // database failure is logged, but the list is still filled
                                    // below.
                                    getDatabaseManager().deletePageContent(TYPE);
                                    Page page;
                                    for (int j = 0; j < response.pageResponse.get(0).pageArrayList.size(); j++) {
                                        page = response.pageResponse.get(0).pageArrayList.get(j);
                                        getDatabaseManager().savePage(page);
                                    }
                                } catch (final SQLException e) {
                                    Logger.error(TAG, " Error while caching data " + e.getMessage());
                                }
                            }

                            // Insert data into ArrayList
                            if (isFirstPage) {
                                mPage.clear();
                            }
                            mPage.addAll(response.pageResponse.get(0).pageArrayList);


                            if (isFirstPage) {
                                // A new adapter is built for page 1 and given the server-reported
                                // total rather than the current count. For example, with a total
                                // of 45 and 10 items received, the base class is told 45 while
                                // mPage holds 10.
                                onDataRefreshed(new NewsAdapter(NewsFragment.this,mPage,
                                        getActivity()), response.pageResponse.get(0).total);
                            } else {
                                // Later pages reuse the existing adapter, which already wraps
                                // mPage, so a notification is enough to show the appended items.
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
                    public void onErrorResponse(final VolleyError error) {
                        getBaseActivity().hideProgressDialog();
                        getSwipeRefreshLayout().setRefreshing(false);
                        getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                        // Only a failed first page falls back to the cache. A failed later page
                        // keeps the items already loaded.
                        if (isFirstPage) {
                            getOfflinePages();
                        }
                        Logger.error(TAG, error.toString());
                    }
                }).setTag(TAG);
    }

    @Override
    public void onLoadMorePages(final int currentPage) {
        getOnlinePages(currentPage, false);
    }


    @Override
    public void onSwipeToRefresh() {
        // Hides the empty state first, so a refresh that succeeds does not leave it over the list.
        mNoNewsRelativeLayout.setVisibility(View.GONE);
        getOnlinePages(1, true);
    }

    @Override
    public void onSearch(final String query) {

    }

    @Override
    public void initViews(final View view) {

        mNoNewsRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_documents_container);
        setListView((ListView) view.findViewById(R.id.template_ListView));
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh));

        mContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        setColor();
    }

    void setColor() {
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }

    @Override
    public void onLowMemory() {
        // Cancels every request tagged with TAG, which covers each request made by getOnlinePages.
        getBaseActivity().cancelRequest(TAG);
    }

    /**
     * This method is used to clear news list
     */

    void clearScreen(){
        // Empties the shared list and notifies any adapter before detaching it, then shows the
        // empty-state container.
        mPage.clear();
        if (getListAdapter() != null) {
            getListAdapter().notifyDataSetChanged();
        }
        getListView().setAdapter(null);
        mNoNewsRelativeLayout.setVisibility(View.VISIBLE);


    }
}
