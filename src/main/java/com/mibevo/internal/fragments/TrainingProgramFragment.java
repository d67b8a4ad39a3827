/*
 * Shows a paged list of "training" pages, fetched from the server when online and read from the
 * local database cache when offline. onCreateView and onSwipeToRefresh request page 1, which
 * replaces both the cache and the list. onLoadMorePages appends later pages to the same list and
 * only notifies the adapter already in place. A failed first-page request falls back to the cached
 * pages, and an empty first page clears the list and shows the empty panel. mPage is the one list
 * handed to every TrainingProgramAdapter, so it is cleared and refilled in place rather than
 * replaced.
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
import com.mibevo.internal.adapters.TrainingProgramAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TrainingProgramFragment extends BaseListFragment {


    /**
     * Selects the server page type and also keys the cached rows, so the online and offline paths
     * read and write the same set.
     */
    public static final String PAGE_TYPE = "training";
    private RelativeLayout mNoTrainingRelativeLayout;
    private RelativeLayout mContainerRelativeLayout;
    private List<Page> mPage = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_trainig_program, container, false);
        initViews(view);

        // The progress dialog is shown only on the online path; the success and error listeners
        // both hide it.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineTrainingProgram(1, true);
        } else
            getOfflineTraining();

        return view;
    }


    /**
     * PAGE_ID is the server page number, sent as a string. When isFirstPage is true the response
     * replaces the cache and the list; when false it is appended to the list.
     */
    private void getOnlineTrainingProgram(final int PAGE_ID, final boolean isFirstPage) {
        NetworkManager.getInstance().getPage(PAGE_TYPE,String.valueOf(PAGE_ID), "", new Response.Listener<PageDataResponse>() {
                    @Override
                    public void onResponse(PageDataResponse response) {
                        getBaseActivity().hideProgressDialog();
                        getSwipeRefreshLayout().setRefreshing(false);

                        // Only the first entry of pageResponse is read. Its total decides whether
                        // anything came back, and it is passed to onDataRefreshed as the item
                        // count.
                        if (response.pageResponse.get(0).total > 0) {

                            if (isFirstPage) {
                                try {
                                    // Cached rows of this type are deleted before saving, so the
                                    // cache holds just the newest first page. A SQLException part
                                    // way through is logged, and the in-memory list below is still
                                    // updated.
                                    getDatabaseManager().deletePageContent(PAGE_TYPE);
                                    for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                        Page page = response.pageResponse.get(0).pageArrayList.get(i);
                                        getDatabaseManager().savePage(page);
                                    }
                                } catch (SQLException e) {
                                    Logger.error(TAG, " Error while caching data " + e.getMessage());
                                }
                            }
                            if (isFirstPage)
                                mPage.clear();
                            mPage.addAll(response.pageResponse.get(0).pageArrayList);

                            // A first page builds a new adapter over mPage. A later page only
                            // needs notifyDataSetChanged, because the current adapter already
                            // holds mPage.
                            if (isFirstPage)
                                onDataRefreshed((new TrainingProgramAdapter(TrainingProgramFragment.this, mPage,getActivity())), response.pageResponse.get(0).total);
                            else
                                getListAdapter().notifyDataSetChanged();
                        } else if (isFirstPage) {
                            // Only an empty first page clears the screen; an empty later page
                            // leaves the loaded items as they are.
                            clearScreen();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getBaseActivity().hideProgressDialog();
                        getSwipeRefreshLayout().setRefreshing(false);
                        getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                        // Only a failed first page falls back to the cache; a failed later page
                        // keeps what is already shown.
                        if(isFirstPage){
                            getOfflineTraining();
                        }
                        Logger.error(TAG, error.toString());
                    }
                }
        ).setTag(TAG);
    }

    private void getOfflineTraining() {
       try {

           // This local list shadows the field; `this.mPage` below is the list shared with the
           // adapter.
           List<Page> mPage = getDatabaseManager().getPageListByPageType(PAGE_TYPE,null,false);

            this.mPage.clear();
            if (mPage.size() > 0) {
                this.mPage.addAll(mPage);
                // Offline, the item count passed on is the number of cached pages.
                onDataRefreshed((new TrainingProgramAdapter(this, this.mPage,getActivity())), this.mPage.size());
            } else {
                // With nothing cached, the empty panel is shown and search is hidden.
                mNoTrainingRelativeLayout.setVisibility(View.VISIBLE);
                getBaseActivity().hideSearch();
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    void clearScreen(){
        // The list is emptied and the old adapter is notified before it is detached, then the
        // empty panel is shown.
        mPage.clear();
        if(getListAdapter()!=null){
            getListAdapter().notifyDataSetChanged();
        }
        getListView().setAdapter(null);
        mNoTrainingRelativeLayout.setVisibility(View.VISIBLE);
        getBaseActivity().hideSearch();
    }


    @Override
    public void onLoadMorePages(int PAGE_ID) {
        getOnlineTrainingProgram(PAGE_ID,false);
    }

    @Override
    public void onSwipeToRefresh() {
        // The empty panel is hidden before the refetch; it is shown again if the refreshed first
        // page is empty.
        mNoTrainingRelativeLayout.setVisibility(View.GONE);
        getOnlineTrainingProgram(1, true);
    }

    @Override
    public void onSearch(String newText) {

    }

    @Override
    public void initViews(View view) {
        // Runs from onCreateView before any data load, because both load paths use these views and
        // the list view.
        mNoTrainingRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_training_program_container);
        mContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        setListView((ListView) view.findViewById(R.id.template_ListView));
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh));
        setColor();
    }

    void setColor(){
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }
}
