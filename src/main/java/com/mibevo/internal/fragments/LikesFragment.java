/*
 * Lists the users who liked one post, identified by the "postId" argument, under a header that
 * shows the "totalLikes" argument. onCreateView builds the views, shows a progress dialog and
 * requests page 1, and onLoadMorePages requests later pages when the base list class asks for
 * them. Page 1 replaces the list and hands a new LikesAdapter with the server's total to
 * onDataRefreshed, while later pages append to the same list and notify the existing adapter.
 * Tapping the container, or a failed first load, pops the fragment off the back stack.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.LikesAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.LikesData;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.LikesResponse;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;
import java.util.List;

public class LikesFragment extends BaseListFragment implements View.OnClickListener {

    private LinearLayout mContainerLinearLayout;
    private ATCTextView mLikesCountTextView;
    /**
     * The adapter created for page 1 wraps this list, so pages appended later appear through
     * notifyDataSetChanged without a new adapter.
     */
    private List<LikesData> mLikesData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_likes, container, false);
        initViews(view);
        attachListeners();
        getBaseActivity().showProgressDialog();
        // getInt returns 0 when "postId" is absent from the arguments, so the request would then
        // ask for post 0.
        getPostLikes(1, true, getArguments().getInt("postId"));
        return view;
    }

    /**
     * Both callbacks stop the progress dialog and the refresh spinner first, so neither is left
     * running whether the request succeeds or fails.
     */
    void getPostLikes(final int pageNumber, final boolean isFirstPage, int postId) {
        NetworkManager.getInstance().getPostLikes(new Response.Listener<LikesResponse>() {
            @Override
            public void onResponse(LikesResponse likesResponse) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                // Example: page 1 clears the old rows and then adds the new ones, while page 2
                // only appends to the rows from page 1.
                if (isFirstPage) {
                    mLikesData.clear();
                }
                mLikesData.addAll(likesResponse.likes.likesData);
                if (isFirstPage) {
                    onDataRefreshed(new LikesAdapter(LikesFragment.this, mLikesData), likesResponse.likes.total);
                } else {
                    getListAdapter().notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
                // A failure on a later page keeps the rows already shown; only a failed first page
                // closes the screen.
                if (isFirstPage) {
                    closeFragment();
                }
            }
        }, postId, pageNumber).setTag(TAG);
    }

    void setFontAndColor() {
        mLikesCountTextView.setFont("exo_medium.otf");
    }

    void closeFragment() {
        // Pops the top entry of the back stack held by the fragment manager that this fragment
        // belongs to.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onLoadMorePages(int pageNumber) {
        getPostLikes(pageNumber, false, getArguments().getInt("postId"));
    }

    @Override
    public void onSwipeToRefresh() {

    }

    @Override
    public void onLowMemory() {
        // Cancels pending requests tagged with TAG, which includes every getPostLikes request made
        // by this fragment.
        getBaseActivity().cancelRequest(TAG);
    }

    @Override
    public void onSearch(String query) {

    }

    @Override
    public void initViews(View view) {
        setListView((ListView) view.findViewById(R.id.template_ListView));
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh));
        // Pull-to-refresh is disabled, and onSwipeToRefresh does nothing, so loads start only from
        // onCreateView and onLoadMorePages.
        mSwipeRefreshLayout.setEnabled(false);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        mLikesCountTextView = (ATCTextView) view.findViewById(R.id.tv_likes_count);
        mContainerLinearLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        // Example: totalLikes 1 shows "1" plus the single-like string, while 0 or 5 use the
        // multiple-likes string.
        if (getArguments().getInt("totalLikes") == 1) {
            mLikesCountTextView.setText(String.valueOf(getArguments().getInt("totalLikes"))
                    + " " + getBaseActivity().getString(R.string.activity_feeds_single_like));
        } else {
            mLikesCountTextView.setText(String.valueOf(getArguments().getInt("totalLikes"))
                    + " " + getBaseActivity().getString(R.string.activity_feeds_multiple_likes));
        }
        setFontAndColor();
    }

    @Override
    public void attachListeners() {
        mContainerLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the container id is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.ll_container:
                closeFragment();
                break;
        }

    }
}
