/*
 * Shows the links of the "follow" page as a grid. The data comes from the server's first page,
 * which is then cached, or from the cached page when offline. ViewHolder inflates the layout and
 * holds the views, so it must exist before setColor, setupListView or showEmptyState run.
 * setupListView keeps only entries with a non-empty body. A tap opens that entry's body as a link.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.adapters.FollowUsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ContentBody;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FollowUsFragment extends BaseFragment {

    public static final String PAGE_TYPE = "follow";

    /**
     * Always requests page "1" with an empty filter.
     */
    private final String PAGE_NUM = "1";
    private final String PAGE_TITLE = "";

    private FollowUsAdapter adapter;
    /**
     * Filled by setupListView and also used by the click handler to map a grid position to its
     * link.
     */
    private List<ContentBody> listFollowUs;
    private String mTitle = "Follow Us";

    private ViewHolder mViewHolder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mViewHolder = new ViewHolder(inflater, container, savedInstanceState);

        try {
            mTitle = getDatabaseManager().getPageNameByPageType(PAGE_TYPE);
        } catch (SQLException e) {
            Logger.error(TAG, "Pages Request");
        }
        getBaseActivity().setTitleForToolBar(mTitle);

        ((FeedsActivity) getActivity()).findProgressView();
        ((FeedsActivity) getActivity()).hideProgress();

        // Created only when null, so a fragment instance whose view is recreated keeps the same
        // list object.
        if (listFollowUs == null) {
            listFollowUs = new ArrayList<>();
        }

        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineSocialLinks();
        } else {
            getOfflineSocialLinks();
        }

        setColor();

        return mViewHolder.getView();
    }

    /**
     * A null page does nothing. Otherwise the page's own pageName replaces the title read from the
     * database. For example, five entries with two null or empty bodies give three tiles. The
     * empty state is shown when none remain, but the adapter is still attached.
     */
    private void setupListView(Page data) {
        if (data != null) {
            ((FeedsActivity)getActivity()).setTitleForToolBar(data.pageName);

            int arraySize = data.contentArrayList.size();

            for (int i = 0; i < arraySize; i++) {
                // The null check runs first, so equals is never called on null.
                if (data.contentArrayList.get(i).body != null && !data.contentArrayList.get(i).body.equals("")) {
                    listFollowUs.add(data.contentArrayList.get(i));
                }
            }

            if (listFollowUs.size() <= 0) {
                showEmptyState();
            }

            adapter = new FollowUsAdapter(this, listFollowUs);
            mViewHolder.mFollowUsGridView.setAdapter(adapter);

            //open WebLinks
            mViewHolder.mFollowUsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position indexes listFollowUs, the same list the adapter was given.
                    openSocialLink(listFollowUs.get(position).body);
                }
            });
        }
    }

    void setColor(){
        mViewHolder.containter.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    /**
     * Picks a handler by substring: a link containing the Facebook prefix goes to openFacebookUrl,
     * one with the Instagram prefix goes to openIngramUrl, and anything else goes to a plain
     * ACTION_VIEW intent.
     */
    private void openSocialLink(String link) {
        if (link.contains("https://www.facebook.com/")) {
            Utilities.openFacebookUrl(getActivity(), link);
        } else if (link.contains("https://www.instagram.com/")) {
            Utilities.openIngramUrl(getActivity(), link);

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        }
    }


    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void attachListeners() {

    }

    private void getOnlineSocialLinks() {

        NetworkManager.getInstance().getPage(PAGE_TYPE, PAGE_NUM, PAGE_TITLE, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                // Hides the dialog shown in onCreateView on both success and error.
                getBaseActivity().hideProgressDialog();

                // When total is 0, nothing is shown, no empty state appears and the cache is left
                // as it was.
                if (response.pageResponse.get(0).total > 0) {
                    Page socialNetworkPage = response.pageResponse.get(0).pageArrayList.get(0);
                    setupListView(socialNetworkPage);

                    try {
                        // Saved after display, so a failed save changes nothing on screen.
                        getDatabaseManager().savePage(socialNetworkPage);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                // There is no fallback to the cached page on error.
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
            }
        }).setTag(TAG);
    }

    private void getOfflineSocialLinks() {

        try {
            List<Page> pages = getDatabaseManager().getPageListByPageType(PAGE_TYPE, null, false);
            if (pages.size() > 0) {
                // Only the first cached page of this type is displayed.
                setupListView(pages.get(0));
            } else {
                showEmptyState();
            }

        } catch (SQLException e) {
            Logger.error(TAG, "Social Networks could not be retrieved from database");
        }

    }

    /**
     * Shows the empty view and hides the grid.
     */
    private void showEmptyState() {
        mViewHolder.emptyState.setVisibility(View.VISIBLE);
        mViewHolder.containter.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mViewHolder.mFollowUsGridView.setVisibility(View.GONE);
    }

    private class ViewHolder {

        GridView mFollowUsGridView;
        View mView;

        LayoutInflater mInflater;
        ViewGroup mContainer;

        RelativeLayout emptyState;
        RelativeLayout containter;

        /**
         * Keeps the inflater and container only long enough for setupView to inflate the layout
         * without attaching it.
         */
        ViewHolder(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            mInflater = inflater;
            mContainer = container;
            setupView();
        }

        private void setupView() {
            mView = mInflater.inflate(R.layout.fragment_follow_us, mContainer, false);
            mFollowUsGridView = (GridView) mView.findViewById(R.id.grid_view);

            emptyState = (RelativeLayout) mView.findViewById(R.id.rl_no_follow_us_container);
            containter= (RelativeLayout) mView.findViewById(R.id.containter);

        }

        public View getView() {
            return mView;
        }
    }
}
