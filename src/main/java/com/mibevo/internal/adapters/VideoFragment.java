/*
 * Shows the library_videos pages in a grid that grows as the user scrolls down. onCreateView picks
 * the source: with a connection, getOnlineLibrary fetches page 1; without one, getOfflineVideos
 * fills the grid from the database. getOnlineLibrary and the scroll listener from setupPagination
 * share PAGE_ID, isLoadingMore and isLastPage. The listener raises PAGE_ID and sets isLoadingMore
 * before each request, and the response or error handler clears the flag. A first page builds a
 * fresh VideoAdapter, while later pages are appended to it through setPhotos.
 */
package com.mibevo.internal.adapters;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.fragments.BaseFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the library videos in a paginated grid.
 */

public class VideoFragment extends BaseFragment {


    private static final String ARG_PARAM_PLACE_INFO_PHOTO = "place_info_photo";
    /**
     * Static, so a value stored by one instance is seen by every VideoFragment in the process.
     */
    static ArrayList<String> mPhotos;

    RecyclerView galleryGridView;
    private VideoAdapter gridAdapter;
    /**
     * Holds only the latest batch: each successful response or offline read clears it before
     * refilling, and the adapter copies what it is given, so earlier rows survive the clear.
     */
    private ArrayList<Page> mPage = new ArrayList<>();
    private RelativeLayout container, mNoVideosRelativeLayout;

    /**
     * Number of the last page requested; starts at 1, is raised by the scroll listener before each
     * later request and lowered again when that request fails.
     */
    public int PAGE_ID = 1;

    /**
     * True from the moment a later page is requested until its response or error arrives, which
     * keeps scroll events from starting a second request for the same page.
     */
    public boolean isLoadingMore = false;
    public boolean isLastPage = false;
    /**
     * A page with fewer items than this marks the end: a 20-item page keeps paging on, a 13-item
     * page sets isLastPage.
     */
    public final int PAGE_SIZE_OFFSET = 20;
    LinearLayout prLoadMore;


    public VideoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_video, container, false);
        initViews(layout);
        // The progress dialog shown here is hidden by both the response and the error handler of
        // the first request.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            // The first online load also writes its items to the local database, which
            // getOfflineVideos later reads.
            getOnlineLibrary(1, true);
        } else {
            getOfflineVideos();
        }

        return layout;
    }

    /**
     * Replaces mPage with the cached library_videos pages. If the cache is empty, it shows the
     * no-documents view instead. This also runs when the first-page network request fails, which
     * can rebuild the grid from the cache.
     */
    private void getOfflineVideos() {
        try {

            List<Page> offlinePage = getDatabaseManager().getPageListByPageType("library_videos", null, false);
            // Cleared first so that a second read, such as the fallback after a failed first
            // request, does not duplicate items.
            mPage.clear();
            if (offlinePage.size() > 0) {
                mPage.addAll(offlinePage);
                Logger.error("PAGE", "" + mPage.size());
                setupGalleryGridView(mPage);
            } else {
                // With an empty cache the grid gets no adapter, so only the no-documents view
                // appears.
                mNoVideosRelativeLayout.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // newInstance stores an empty Bundle, so this key is absent in that case and mPhotos
            // keeps its previous value.
            ArrayList strings = getArguments().getParcelableArrayList(ARG_PARAM_PLACE_INFO_PHOTO);
            if (strings != null)
                mPhotos = (ArrayList) getArguments().getParcelable(ARG_PARAM_PLACE_INFO_PHOTO);
        }

    }


    public static VideoFragment newInstance() {

        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onLowMemory() {


    }

    @Override
    public void initViews(View view) {

        this.container = view.findViewById(R.id.rl_container);
        this.galleryGridView = view.findViewById(R.id.rc_gallery_grid);
        this.mNoVideosRelativeLayout = view.findViewById(R.id.rl_no_documents_container);
        this.prLoadMore = view.findViewById(R.id.pr_loading_more);
        // Must come after container is looked up above, because setColor dereferences it.
        setColor();

    }

    void setColor() {
        container.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());

    }

    @Override
    public void attachListeners() {

    }

    private void setupGalleryGridView(ArrayList<Page> page) {

        // The column count comes from a resource, so it can differ by device configuration.
        final int columnCount = getResources().getInteger(R.integer.gallery_grid_column_lib);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), columnCount);
        galleryGridView.setLayoutManager(manager);
        galleryGridView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter on every call replaces the rows instead of appending to them, which is
        // what the first-page and offline paths need.
        gridAdapter = new VideoAdapter(this.getActivity());
        galleryGridView.setAdapter(gridAdapter);
        gridAdapter.setPhotos(page);

        // Each call registers one more scroll listener on the RecyclerView.
        setupPagination(galleryGridView, manager);

    }

    /**
     * isFirstPage decides two things: whether the items are also saved to the database, and
     * whether a failure falls back to the cache or rolls PAGE_ID back.
     */
    private void getOnlineLibrary(final int pageNumber, final boolean isFirstPage) {
        if (!isFirstPage)
            showLoadingMore();

        NetworkManager.getInstance().getPage("library_videos", String.valueOf(pageNumber), "", new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                // Only the first entry of pageResponse is read, so the response must contain at
                // least one; if its list is empty nothing below runs, and mPage, the grid and the
                // paging flags keep their values.
                if (response.pageResponse.get(0).pageArrayList.size() > 0) {
                    if (isFirstPage) {
                        try {
                            // Items are saved one by one; an SQLException stops the saving at that
                            // item and is only logged, so the grid is still shown from the
                            // response.
                            for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                Page page = response.pageResponse.get(0).pageArrayList.get(i);
                                getDatabaseManager().savePage(page);
                            }

                        } catch (SQLException e) {
                            Logger.error(TAG, " Error while caching data " + e.getMessage());
                        }
                    }
                    mPage.clear();
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);

                    // For example, a second page holding 7 items gives 7 < 20, so no further page
                    // is requested.
                    if (response.pageResponse.get(0).pageArrayList.size() < PAGE_SIZE_OFFSET) {
                        isLastPage = true;
                    }
                    isLoadingMore = false;
                    // Branches on PAGE_ID rather than isFirstPage; both agree because PAGE_ID
                    // stays 1 until the scroll listener raises it.
                    if (PAGE_ID == 1) {
                        setupGalleryGridView(mPage);

                    } else {
                        hideLoadingMore();
                        gridAdapter.setPhotos(mPage);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                // A failed first page falls back to the database. A failed later page returns
                // PAGE_ID to the last loaded page and clears isLoadingMore, so the next qualifying
                // scroll requests the same page again: a failure on page 3 sets PAGE_ID back to 2,
                // and the retry asks for 3.
                if (isFirstPage) {
                    getOfflineVideos();
                } else {
                    isLoadingMore = false;
                    PAGE_ID -= 1;
                    hideLoadingMore();
                }
                // Every failure shows the no-connection message, whatever the VolleyError was.
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);

    }

    private void showLoadingMore() {
        prLoadMore.setVisibility(View.GONE);
    }

    private void hideLoadingMore() {
        prLoadMore.setVisibility(View.INVISIBLE);
    }

    /**
     * The listener asks for the next page once the last item is on screen while scrolling down,
     * and only when no request is running and the end has not been reached.
     */
    public void setupPagination(final RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) { //check for scroll down
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Stays 0 for layout managers of other types; GridLayoutManager extends
                    // LinearLayoutManager, so grids take the first branch.
                    int firstVisibleItem = 0;
                    if (layoutManager instanceof GridLayoutManager)
                        firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    else if (layoutManager instanceof LinearLayoutManager)
                        firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (!isLoadingMore && !isLastPage) {
                        // For example, with 20 items and positions 12 to 19 on screen, 8 + 12 = 20
                        // >= 20, so page 2 is requested. findFirstVisibleItemPosition returns -1
                        // when nothing is visible, which the second check excludes.
                        if (visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0) {
                            // Set before the request starts, so the rapid scroll events that
                            // follow cannot raise PAGE_ID twice.
                            isLoadingMore = true;
                            PAGE_ID += 1;
                            getOnlineLibrary(PAGE_ID, false);
                        }
                    }
                }
            }
        });
    }
}
