/*
 * Loads the pages of type "contact" and picks a display by count. None shows the "no contacts"
 * view, more than one fills a list through ContactUsAdapter, and exactly one opens ContactActivity
 * directly and returns the host FeedsActivity to its feeds. Online, page 1 comes from the network
 * and each returned page is saved to the database. Offline, or when that request fails, the same
 * choice is made from the database cache. Only first-page responses change what is shown.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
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
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.activity_details.ContactActivity;
import com.mibevo.internal.adapters.ContactUsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactGroupFragment extends BaseListFragment {


    /**
     * PAGE_TYPE is used for the title lookup, while PRODUCT_DATA, holding the same text, is used
     * for the network request and the cache query.
     */
    public static final String PAGE_TYPE = "contact";
    public static final String PRODUCT_DATA = "contact";
    private RelativeLayout mNoContactUsRelativeLayout;
    private RelativeLayout mContainerRelativeLayout;
    private ListView mListGroup;
    /**
     * Fallback toolbar title, kept when the database lookup throws.
     */
    private String mTitle = "Contact";

    public ArrayList<Page> mPageContacts = new ArrayList<>();
    private ContactUsAdapter mContactUsAdapter;

    public ContactGroupFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_us, container, false);
        getBaseActivity().hideSearch();
        initViews(root);
        try {
            mTitle = getDatabaseManager().getPageNameByPageType(PAGE_TYPE);
        } catch (SQLException e) {
            Logger.error(TAG, "Pages Request");
        }
        getBaseActivity().setTitleForToolBar(mTitle);
        // Chooses the live request or the database cache before anything is shown.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getContactGroup(1, true);
        } else {
            getOfflineContactGroup();
        }
        return root;
    }


    public void onLoadMorePages(int page) {

        getContactGroup(page, false);

    }

    public void onSwipeToRefresh() {
        // Hides the "no contacts" view so that it shows again only if the new result is empty or
        // the cache is used and is empty.
        mNoContactUsRelativeLayout.setVisibility(View.GONE);
        getContactGroup(1, true);

    }

    @Override
    public void onLowMemory() {
        getBaseActivity().cancelRequest(TAG);
    }

    @Override
    public void onSearch(String searchTerm) {

    }


    @Override
    public void initViews(View root) {
        setListView((ListView) root.findViewById(R.id.template_ListView));
        setSwipeRefreshLayout((SwipeRefreshLayout) root.findViewById(R.id.swipeToRefresh));
        mContainerRelativeLayout = (RelativeLayout) root.findViewById(R.id.rl_container);
        mNoContactUsRelativeLayout = (RelativeLayout) root.findViewById(R.id.rl_no_contacts_container);
        setColor();
    }

    void setColor() {
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void attachListeners() {
    }

    private void getContactGroup(int pageNumber, final boolean isFirstPage) {
        NetworkManager.getInstance().getPageContact(PRODUCT_DATA, String.valueOf(pageNumber), "", 0, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(final PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                // Each page in the first entry of pageResponse is cached and its name set as the
                // toolbar title, so the last page's name is the one left showing.
                if (isFirstPage) {
                    try {
                        for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                            Page page = response.pageResponse.get(0).pageArrayList.get(i);
                            getBaseActivity().setTitleForToolBar(page.pageName);
                            getDatabaseManager().savePage(page);
                        }
                    } catch (
                            SQLException e
                            )

                    {
                        Logger.error(TAG, " Error while caching data " + e.getMessage());
                    }
                }
                // Responses for pages after the first do not change the list or the screen.
                if (isFirstPage) {
                    mPageContacts.clear();
                    mPageContacts.addAll(response.pageResponse.get(0).pageArrayList);
                    // Example: 0 pages clears the screen, 3 pages fill the list, and exactly 1
                    // page goes straight to its detail screen.
                    if (mPageContacts.size() == 0) {
                        clearScreen();
                    } else if (mPageContacts.size() > 1) {
                        onDataRefreshed(new ContactUsAdapter(ContactGroupFragment.this, mPageContacts), mPageContacts.size());
                    } else {
                        // The single page is sent under the same "product" key that
                        // ContactDetailsFragment reads, and the cast below requires the host to be
                        // a FeedsActivity.
                        Intent contactIntent = new Intent(getBaseActivity(), ContactActivity.class);
                        contactIntent.putExtra("product", mPageContacts.get(0));
                        getBaseActivity().startActivity(contactIntent);
                        ((FeedsActivity) getActivity()).popBackStackToFeeds();
                    }
                }
            }
        }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                // Only a failed first-page request falls back to the cached pages, and the error
                // toast is shown in every case.
                if (isFirstPage) {
                    getOfflineContactGroup();
                }
                Logger.error(TAG, volleyError.toString());
            }
        }

        ).

                setTag(TAG);
    }

    /**
     * Shows the empty state and hides the activity's search.
     */
    void clearScreen() {

        mNoContactUsRelativeLayout.setVisibility(View.VISIBLE);
        getBaseActivity().hideSearch();
    }

    private void getOfflineContactGroup() {
        try {
            // The cache read uses the same count rules as the network path, with an empty result
            // showing the "no contacts" view.
            List<Page> pageArrayList = getDatabaseManager().getPageListByPageTypeContact(PRODUCT_DATA, 0);
            mPageContacts.clear();
            getBaseActivity().setTitleForToolBar(mTitle);
            if (pageArrayList.size() > 0) {
                mPageContacts.addAll(pageArrayList);
                if (mPageContacts.size() > 1) {
                    onDataRefreshed(new ContactUsAdapter(ContactGroupFragment.this, mPageContacts), mPageContacts.size());
                } else {
                    getBaseActivity().showToast(PRODUCT_DATA);
                    Intent contactIntent = new Intent(getBaseActivity(), ContactActivity.class);
                    contactIntent.putExtra("product", mPageContacts.get(0));
                    getBaseActivity().startActivity(contactIntent);
                    ((FeedsActivity) getActivity()).popBackStackToFeeds();
                }
            } else {
                mNoContactUsRelativeLayout.setVisibility(View.VISIBLE);
            }

        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }


    /**
     * Orders pages by the natural compareTo ordering of their createdAt values.
     */
    class
            StringDateComparator implements Comparator<Page> {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        @Override
        public int compare(final Page pageElement1, final Page pageElement2) {
            return pageElement1.createdAt.compareTo(pageElement2.createdAt);
        }
    }

}
