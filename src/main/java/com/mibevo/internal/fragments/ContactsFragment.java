/*
 * Shows the contact pages that belong to one parent page, which is passed in the arguments under
 * "contact". Items are paged from the network, and the database cache is used when the device is
 * offline or the first online page fails. A search mode asks the server for filtered results. Both
 * modes share one backing list, mPage: a first page clears it and builds a new ContactsAdapter
 * through onDataRefreshed, while later pages append to it and notify the current adapter.
 * isSearchMode decides which request a load-more continues. Every request is tagged with TAG so
 * that onLowMemory can cancel it.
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
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.ContactsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the action-expand listener so that collapsing the search view can restore the
 * unfiltered list.
 */
public class ContactsFragment extends BaseListFragment implements MenuItemCompat.OnActionExpandListener {
    public static String TAG = "ContactsFragment";

    private ATCTextView mContactUsTextView;
    private RelativeLayout mNoContactUsRelativeLayout, mContainerRelativeLayout;
    private String mTitle = "Contact";
    private String mSearchText;
    /**
     * The list given to each new ContactsAdapter; it is cleared and refilled in place, and later
     * pages are appended before notifyDataSetChanged.
     */
    private List<Page> mPage = new ArrayList<>();
    /**
     * Set by onSearch and cleared by onSwipeToRefresh; onLoadMorePages and
     * onMenuItemActionCollapse read it to choose the search request or the plain one.
     */
    public boolean isSearchMode = false;
    public static final String PAGE_TYPE = "contact";
    Page mPageContact;
    private int mParentId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        initViews(rootView);
        getBaseActivity().getSupportActionBar().show();
        getBaseActivity().showSearch();
        getBaseActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getBaseActivity().setTitleForToolBar(R.string.contact_title);
        getArguments().getInt("parent_fragment");

        // The parent page must be in the arguments, because its id scopes every network request
        // and cache query, and its title labels the header.
        mPageContact = getArguments().getParcelable(ContactsFragment.PAGE_TYPE);
        mContactUsTextView.setText(mPageContact.title);
        try {
            // The page name stored for this page type replaces the default "Contact"; if the query
            // fails, the default title is kept.
            mTitle = getDatabaseManager().getPageNameByPageType(ContactsFragment.PAGE_TYPE);
        } catch (SQLException e) {
            Logger.error(TAG, "Pages Request");
        }
        getBaseActivity().setTitleForToolBar(mTitle);

        // Online, the first page loads behind a progress dialog; offline, the cached contacts are
        // shown straight away with no dialog.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineContacts(1 , true);
        } else {
            getOfflineContacts();
        }
        attachListeners();
        return rootView;
    }

    private void getOnlineContacts(int pageNumber, final boolean isFirstPage) {
        // The third argument is the search text; this path sends it empty, while searchContacts
        // sends the user's query.
        NetworkManager.getInstance().getPageContact(PAGE_TYPE, String.valueOf(pageNumber), "" , mPageContact.id, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                // Only the first element of pageResponse is read, and its total decides whether
                // there are results; a total of zero clears the screen only for a first page, so
                // an empty later page leaves the loaded items alone.
                if (response.pageResponse.get(0).total > 0) {

                    // Only first-page items are cached; an SQLException stops caching the
                    // remaining items, but the list is still filled and shown.
                    if (isFirstPage) {
                        try {
                            for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                Page page = response.pageResponse.get(0).pageArrayList.get(i);
                                getBaseActivity().setTitleForToolBar(mTitle);
                                getDatabaseManager().savePage(page);
                            }
                        } catch (SQLException e) {
                            Logger.error(TAG, " Error while caching data " + e.getMessage());
                        }

                    }
                    if (isFirstPage) {
                        mPage.clear();
                    }
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);

                    // The server total is passed rather than the list size, so with a total of 45
                    // and 10 items on page 1, onDataRefreshed receives 45.
                    if (isFirstPage) {
                        onDataRefreshed(new ContactsAdapter(ContactsFragment.this, mPage), response.pageResponse.get(0).total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }
                } else {
                    if(isFirstPage)
                        clearScreen();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                // A failed first page falls back to the cache; a failed later page only shows the
                // toast and keeps what is already loaded.
                if(isFirstPage)
                    getOfflineContacts();
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    private void getOfflineContacts() {
        try {
            // Cached contacts are filtered by page type and parent id; mPage is cleared before the
            // check, so an empty cache leaves the list empty and shows the no-contacts view.
            List<Page> pagesContactsList = getDatabaseManager().getPageListByPageTypeContact(ContactsFragment.PAGE_TYPE , mPageContact.id);
            mPage.clear();
            getBaseActivity().setTitleForToolBar(mTitle);
            if (pagesContactsList.size() > 0) {
                mPage.addAll(pagesContactsList);
                // Offline there is no server total, so the cached count is used; 12 cached
                // contacts give a total of 12.
                onDataRefreshed(new ContactsAdapter(ContactsFragment.this, mPage), mPage.size());
            } else {
                mNoContactUsRelativeLayout.setVisibility(View.VISIBLE);
            }

        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    @Override
    public void onLoadMorePages(int pageNo) {
        // Load-more follows the current mode, and mSearchText keeps the query for pages 2 and
        // later of a search.
        if (isSearchMode) {
            searchContacts(pageNo, false, mSearchText);
        } else {
            getOnlineContacts(pageNo, false);
        }
    }

    @Override
    public void onSwipeToRefresh() {
        // isSearchMode is cleared before the collapse, so if the collapse reaches
        // onMenuItemActionCollapse it does not start a second refresh.
        isSearchMode = false;
        getBaseActivity().collapseSearch();
        mNoContactUsRelativeLayout.setVisibility(View.GONE);
        getOnlineContacts(1 , true);
    }

    @Override
    public void onSearch(String query) {
        // Offline, a search only shows a toast; the mode, the query and the list stay as they
        // were.
        if (getBaseActivity().isInternetAvailable()) {
            isSearchMode = true;
            getBaseActivity().showProgressDialog();
            mNoContactUsRelativeLayout.setVisibility(View.GONE);
            mSearchText = query;
            searchContacts(1, true, mSearchText);
        } else {
            getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
        }
    }

    @Override
    public void initViews(View view) {
        mNoContactUsRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_contacts_container);
        mContactUsTextView = (ATCTextView) view.findViewById(R.id.tv_contacts);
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
        getBaseActivity().hideSearch();
        getBaseActivity().cancelRequest(TAG);
    }

    /**
     * Works like getOnlineContacts, except that results are not cached and an error never falls
     * back to the cache.
     */
    private void searchContacts(int pageNumber, final boolean isFirstPage, final String searchText) {
        NetworkManager.getInstance().getPageContact(PAGE_TYPE, String.valueOf(pageNumber), searchText , mPageContact.id, new Response.Listener<PageDataResponse>() {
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
                        onDataRefreshed(new ContactsAdapter(ContactsFragment.this, mPage), response.pageResponse.get(0).total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }
                } else {
                    if (isFirstPage) {
                        // An empty first search result uses the variant that leaves the search
                        // view visible, so the user can change the query.
                        clearScreenAfterSearch();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /**
     * Used when the unfiltered list is empty; it also hides search, since there is nothing to
     * search.
     */
    void clearScreen() {
        mPage.clear();
        if (getListAdapter() != null) {
        getListAdapter().notifyDataSetChanged();
        }
        // The adapter is notified of the empty list before it is detached from the ListView.
        getListView().setAdapter(null);
        mNoContactUsRelativeLayout.setVisibility(View.VISIBLE);
        getBaseActivity().hideSearch();
    }

    void clearScreenAfterSearch() {
        mPage.clear();
        if (getListAdapter() != null) {
        getListAdapter().notifyDataSetChanged();
        }
        getListView().setAdapter(null);
        mNoContactUsRelativeLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The listener is attached only when the activity's menu exists; otherwise collapsing the
        // search does not trigger a refresh.
        if(getBaseActivity().mMenu !=null) {
            MenuItemCompat.setOnActionExpandListener(
                    getBaseActivity().mMenu.findItem(
                            R.id.search), this);
            getBaseActivity().showSearch();
        }

    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search view expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing during a search reloads the unfiltered first page behind a progress dialog;
        // outside search mode, collapsing does nothing more.
        if(isSearchMode) {
            getBaseActivity().showProgressDialog();
            onSwipeToRefresh();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting the options menu here causes onCreateOptionsMenu to run, which registers this
        // fragment as the search item's expand listener.
        setHasOptionsMenu(true);
        getBaseActivity().showSearch();
    }
}
