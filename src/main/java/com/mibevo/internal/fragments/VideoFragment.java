/*
 * Shows a paged list of "library_videos" pages: from the server when online, and from the database
 * cache when offline. Page 1, requested on create and on swipe-to-refresh, saves its items to the
 * cache and replaces the shared mPage list through a new VideosAdapter. Later pages append to
 * mPage and notify the adapter already set. An empty response shows the empty panel, and an error
 * on page 1 falls back to the cached pages. The same "library_videos" type string is used for the
 * request and for the cache lookup, so both paths see the same pages.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.VideoAdapter;
import com.mibevo.internal.adapters.VideosAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseListFragment {
    /**
     * Argument key read in onCreate.
     */
    private static final String ARG_PARAM_PLACE_INFO_PHOTO = "place_info_photo";
    RecyclerView galleryGridView;

    LinearLayout prLoadMore;
    public boolean isLoadingMore;
    public boolean isLastPage;
    public int PAGE_ID = 1;
    public final int PAGE_SIZE_OFFSET = 20;
    /**
     * Static, so a value set by one instance is seen by every later instance.
     */
    static ArrayList<String> mPhotos;
    private RelativeLayout mNoNewsRelativeLayout;
    private VideoAdapter gridAdapter;
    /**
     * The single list shared with the adapter; it is cleared and refilled in place so the
     * adapter's reference stays valid.
     */
    private ArrayList<Page>mPage=new ArrayList<>();
    private RelativeLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initViews(view);
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineLibrary(1, true);
        } else {
            getOfflineVideos();
        }

        return view;
    }

    /**
     * Loads the cached video pages from the database
     */
    private void getOfflineVideos() {
        try {
            // This local list shadows the field; `this.mPage` is the adapter's list.
            List<Page>mPage = getDatabaseManager().getPageListByPageType("library_videos",null,false);
            this.mPage.clear();
            if (mPage.size() > 0) {
                // Logs the field's size, which is 0 here because the field was just cleared.
                Logger.error("PAGE",""+this.mPage.size());
                this.mPage.addAll(mPage);
                // Offline, the item count given to onDataRefreshed is the number of cached pages.
                onDataRefreshed(new VideosAdapter(this, this.mPage), this.mPage.size());

            }else{
                // With nothing cached, only the empty panel is shown.
                mNoNewsRelativeLayout.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. newInstance supplies an empty Bundle, so the photo key is absent
        // and mPhotos keeps whatever value it already had.
        if (getArguments() != null) {
            ArrayList photos = getArguments().getParcelableArrayList(ARG_PARAM_PLACE_INFO_PHOTO);
            if (photos != null) {
                mPhotos = (ArrayList) getArguments().getParcelable(ARG_PARAM_PLACE_INFO_PHOTO);
            }
        }
    }

    /**
     * Attaches an empty arguments Bundle, so getArguments() is non-null in onCreate.
     */
    public static VideoFragment newInstance() {

        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMorePages(int PAGE_ID) {
            getOnlineLibrary(PAGE_ID, false);

    }

    @Override
    public void onSwipeToRefresh() {
        // The empty panel is hidden before refetching page 1; it reappears if the response is
        // empty.
        mNoNewsRelativeLayout.setVisibility(View.GONE);
        getOnlineLibrary(1, true);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSearch(String newText) {

    }

    @Override
    public void initViews(View view) {
        // The list view and swipe layout are registered with BaseListFragment, which the paging
        // and refresh callbacks rely on.
        setListView((ListView) view.findViewById(R.id.listview_event));
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.documents_swipe_to_refresh));
        mNoNewsRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_documents_container);
        container=(RelativeLayout)view.findViewById(R.id.rl_container);
        setColor();

    }

    void setColor(){

        container.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }


    /**
     * PAGE_ID is the server page number. isFirstPage decides between replacing the list and
     * caching the items (true), or appending them (false).
     */
    private void getOnlineLibrary(final int PAGE_ID, final boolean isFirstPage) {


        NetworkManager.getInstance().getPage("library_videos", String.valueOf(PAGE_ID), "", new Response.Listener<PageDataResponse>() {
                    @Override
                    public void onResponse(PageDataResponse response) {
                        getBaseActivity().hideProgressDialog();
                        // Emptiness is judged by the size of the first entry's item list, not by
                        // its total.
                        if (response.pageResponse.get(0).pageArrayList.size() > 0) {

                            if (isFirstPage) {
                                try {
                                    // Only first-page items are saved to the cache. A SQLException
                                    // stops the remaining saves, and the list below is still
                                    // updated.
                                    for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                        Page page= response.pageResponse.get(0).pageArrayList.get(i);
                                        getDatabaseManager().savePage(page);
                                    }
                                } catch (SQLException e) {
                                    Logger.error(TAG, " Error while caching data " + e.getMessage());
                                }
                            }

                            if (isFirstPage)
                                mPage.clear();

                            mPage.addAll(response.pageResponse.get(0).pageArrayList);

                            if (isFirstPage) {
                                // The server's total is passed as the item count for the new
                                // adapter.
                                onDataRefreshed(new VideosAdapter(VideoFragment.this, mPage), response.pageResponse.get(0).total);
                            }else{
                                // Later pages only notify the existing adapter, which already
                                // holds mPage.
                                getListAdapter().notifyDataSetChanged();
                            }

                        }else{
                            // Any empty page, first or later, shows the empty panel; a full first
                            // page stops the refresh spinner in onDataRefreshed.
                            mNoNewsRelativeLayout.setVisibility(View.VISIBLE);
                            getSwipeRefreshLayout().setRefreshing(false);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The activity may be gone by the time the error arrives.
                        if (getBaseActivity() == null) {
                            return;
                        }
                        getBaseActivity().hideProgressDialog();
                        getSwipeRefreshLayout().setRefreshing(false);

                        // Only an error on the first page replaces the list with the
                        // cached pages.
                        if (isFirstPage)
                            getOfflineVideos();
                        getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                        Logger.error(TAG, error.toString());

                    }
                }
        ).setTag(TAG);


    }
}
