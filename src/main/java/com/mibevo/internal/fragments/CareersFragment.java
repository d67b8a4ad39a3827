/*
 * Lists career pages from the network when connected, and falls back to the database cache when
 * offline or when an online request fails. An online response first deletes the cached career
 * content. When it holds careers, each received page is saved and a new CareersAdapter is built
 * over listCareers. That adapter is passed to BaseListFragment's onDataRefreshed together with the
 * server total. Swipe-to-refresh repeats the same first-page load. Tapping a career opens
 * CareerDetailsActivity when the page has both a non-empty description and non-empty requirements;
 * otherwise it opens the page's website link in a browser, if there is one.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.net.Uri;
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
import com.mibevo.internal.activities.BaseDetailsActivity;
import com.mibevo.internal.activities.CareerDetailsActivity;
import com.mibevo.internal.adapters.CareersAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CareersFragment extends BaseListFragment implements CareersAdapter.OnClickCareerListener {

    public static final String PAGE_TYPE = "career";
    private ViewHolder mViewHolder;
    /**
     * Shared between both load paths; it is created once and then cleared and refilled on each
     * load.
     */
    private List<Page> listCareers;
    /**
     * Always sent as the page number, so the pageNumber argument of getOnlineCareers never reaches
     * the request.
     */
    private final String PAGE_NUM = "1";
    private final String PAGE_TITLE = "";

    private String mTitle = "Careers";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building the ViewHolder inflates the layout and registers the list view and swipe layout
        // with BaseListFragment, so it must come before any load.
        mViewHolder = new ViewHolder(inflater, container, savedInstanceState);
        ((BaseDetailsActivity)getActivity()).findProgressView();
        ((BaseDetailsActivity)getActivity()).hideProgress();
        // The field outlives the view, so the list is created only on the first onCreateView.
        if (listCareers == null)
            listCareers = new ArrayList<>();

        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineCareers(1, true);
        } else
            getOfflineCareers();
        setColor();
        return mViewHolder.getView();
    }

    void setColor() {
        mViewHolder.containter.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    private void openSocialLink(String pUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
        startActivity(browserIntent);
    }

    @Override
    public void onLoadMorePages(int page) {
    }

    @Override
    public void onSwipeToRefresh() {
        // Reloads as a first page, which replaces the list and builds a new adapter.
        getOnlineCareers(1, true);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSearch(String query) {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void attachListeners() {

    }

    private void getOnlineCareers(int pageNumber, final boolean isFirstPage) {
        NetworkManager.getInstance().getPage(PAGE_TYPE, PAGE_NUM, PAGE_TITLE, new Response.Listener<PageDataResponse>() {

            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                // Stops the refresh spinner that a swipe started; the swipe layout was registered
                // by the ViewHolder.
                getSwipeRefreshLayout().setRefreshing(false);
                try {
                    // Runs for every successful response, so a response with no careers also
                    // empties the cache, and a later offline load then shows the empty state.
                    getDatabaseManager().deletePageContent(PAGE_TYPE);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // The total of the first response entry decides between showing the list and the
                // empty state.
                if (response.pageResponse.get(0).total > 0) {
                    mViewHolder.emptyState.setVisibility(View.GONE);
                    mViewHolder.mListView.setVisibility(View.VISIBLE);
                    if (isFirstPage) {
                        try {
                            listCareers.clear();
                            for (Page model : response.pageResponse.get(0).pageArrayList) {
                                getDatabaseManager().savePage(model);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isFirstPage)
                        listCareers.clear();
                    listCareers.addAll(response.pageResponse.get(0).pageArrayList);
                    if (isFirstPage) {
                        CareersAdapter adapter = new CareersAdapter(CareersFragment.this, listCareers, getActivity(),CareersFragment.this);
                        // The server total is passed, not the number of items received.
                        onDataRefreshed(adapter, response.pageResponse.get(0).total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }
                } else {
                    showEmptyState();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failed first page falls back to the cache; the toast is shown in every
                // case.
                if (isFirstPage) {
                    getOfflineCareers();
                }
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
            }
        }).setTag(TAG);

    }

    private void getOfflineCareers() {
        try {
            List<Page> lstResult = getDatabaseManager().getPageListByPageType(PAGE_TYPE, "Order", true);
            listCareers.clear();
            if (lstResult.size() > 0) {
                listCareers.addAll(lstResult);
                CareersAdapter adapter = new CareersAdapter(CareersFragment.this, listCareers, getActivity(),this);
                // Offline, the count of cached items stands in for the total.
                onDataRefreshed(adapter, listCareers.size());
            } else
                showEmptyState();
        } catch (SQLException e) {
            Logger.error(TAG, "Careers could not be retrieved from database");
        }
    }

    private void showEmptyState() {
        mViewHolder.emptyState.setVisibility(View.VISIBLE);
        // Reapplies the background color along with the empty-state view.
        mViewHolder.containter.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mViewHolder.mListView.setVisibility(View.GONE);
    }

    @Override
    public void onClickItem(Page model) {
        openPageDetails(model);
    }

    private void openPageDetails(Page pPageModel) {
        // Example: a description "x", empty requirements and a website "u" leave
        // isRequirementsValid false, so "u" opens in a browser. With both texts non-empty, the
        // details screen opens even if a website exists. A null content list does nothing.
        boolean isDescriptionValid = false, isRequirementsValid = false;
        String webLinkUrl = "";

        if (pPageModel.contentArrayList != null) {
            for (int i = 0; i < pPageModel.contentArrayList.size(); i++) {
                if (pPageModel.contentArrayList.get(i).isDescriptionText()) {
                    // StringUtils.isEmpty is true for null and "", so a missing body does not
                    // count as valid.
                    if (!org.apache.commons.lang3.StringUtils.isEmpty(pPageModel.contentArrayList.get(i).body))
                        isDescriptionValid = true;
                } else if (pPageModel.contentArrayList.get(i).isRequirementsText()) {
                    if (!org.apache.commons.lang3.StringUtils.isEmpty(pPageModel.contentArrayList.get(i).body))
                        isRequirementsValid = true;
                } else if (pPageModel.contentArrayList.get(i).isWebsiteText()) {
                    // If there are several website entries, the last one wins.
                    webLinkUrl = pPageModel.contentArrayList.get(i).body;
                }
            }

            // Without both a description and requirements, fall back to the website link
            if (!isDescriptionValid || !isRequirementsValid) {
                if (!org.apache.commons.lang3.StringUtils.isEmpty(webLinkUrl))
                    openSocialLink(webLinkUrl);
            } else
                CareerDetailsActivity.start(getContext(), pPageModel);
        }
    }

    /**
     * Inflates fragment_careers, holds its views and hands the list and swipe layout to
     * BaseListFragment during construction.
     */
    private class ViewHolder {
        ViewGroup mContainer;
        LayoutInflater mInflater;
        View mView;

        ListView mListView;
        RelativeLayout emptyState, containter;

        ViewHolder(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mInflater = inflater;
            mContainer = container;
            setupView();
        }

        private void setupView() {
            mView = mInflater.inflate(R.layout.fragment_careers, mContainer, false);
            mListView = (ListView) mView.findViewById(R.id.template_ListView);
            // Removes the dividers between rows.
            mListView.setDivider(null);
            mListView.setDividerHeight(0);
            emptyState = (RelativeLayout) mView.findViewById(R.id.rl_no_careers_container);
            containter = (RelativeLayout) mView.findViewById(R.id.containter);

            // The same ListView found above is passed to BaseListFragment through setListView.
            setListView((ListView) mView.findViewById(R.id.template_ListView));
            setSwipeRefreshLayout((SwipeRefreshLayout) mView.findViewById(R.id.swipeToRefresh));

        }

        public View getView() {
            return mView;
        }
    }


}
