/*
 * Shows the library_photos pages in a paged grid. With a connection it requests page 1 from the
 * network behind a progress dialog; without one it reads pages of that type cached in the local
 * database. Only first-page network responses are written to the database, and that cache is what
 * the offline path and a failed first request read back. A scroll listener on the grid requests
 * the next page when the end comes into view, guarded by isLoadingMore and isLastPage. PAGE_ID
 * tracks the page last asked for. Each response goes into mPage and is then appended to the
 * adapter.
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

public class PhotoFragment extends BaseFragment {

    private static final String ARG_PARAM_PLACE_INFO = "library_photo";
    private static final String ARG_PARAM_PLACE_INFO_PHOTO = "place_info_photo";
    RecyclerView galleryGridView;
    static ArrayList<String> mPhotos;
    private RelativeLayout container;
    private PhotoAdapter gridAdapter;
    private RelativeLayout mNoPhotosRelativeLayout;
    private ArrayList<Page> mPage = new ArrayList<>();
    LinearLayout prLoadMore;
    /**
     * Starts at 1. The response handler checks PAGE_ID == 1 to decide whether to build the grid or
     * append to it.
     */
    public int PAGE_ID = 1;
    /**
     * Expected page size; a response with fewer pages than this marks the last page. For example,
     * 20 items keeps paging going, while 13 stops it.
     */
    public final int PAGE_SIZE_OFFSET = 20;
    /**
     * Blocks a second request while one is in flight, and is cleared by every response path for
     * later pages.
     */
    public boolean isLoadingMore;
    /**
     * Set once a short or empty page arrives; no more requests are made after that.
     */
    public boolean isLastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        initViews(view);
        if (getBaseActivity().isInternetAvailable()) {
            // The network callbacks call hideProgressDialog on both success and failure.
            getBaseActivity().showProgressDialog();
            getOnlineLibrary(1, true);
        } else {
            //show the offline
            getOfflinePhotos();
        }
        return view;
    }

    private void getOfflinePhotos() {
        try {
            List<Page> libraryPhotos = getDatabaseManager().getPageListByPageType("library_photos", null, false);
            mPage.clear();
            // An empty cache shows the no-photos view instead of an empty grid.
            if (libraryPhotos.size() > 0) {
                mPage.addAll(libraryPhotos);
                setupGalleryGridView(mPage);
            } else {
                mNoPhotosRelativeLayout.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getParcelableArrayList(ARG_PARAM_PLACE_INFO_PHOTO) != null) {
                mPhotos = (ArrayList) getArguments().getParcelable(ARG_PARAM_PLACE_INFO_PHOTO);
            }
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View view) {
        mNoPhotosRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_photos_container);
        container = (RelativeLayout) view.findViewById(R.id.rl_container);
        galleryGridView = (RecyclerView) view.findViewById(R.id.rc_gallery_grid);
        prLoadMore = (LinearLayout) view.findViewById(R.id.pr_loading_more);
        setColor();
    }

    void setColor() {
        container.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }

    private void setupGalleryGridView(ArrayList<Page> photos) {
        // The column count comes from a resource, so it can differ between screen configurations.
        int columnCount = getResources().getInteger(R.integer.gallery_grid_column_lib);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        galleryGridView.setLayoutManager(gridLayoutManager);
        galleryGridView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is created on each call, so the grid restarts from the pages passed in.
        gridAdapter = new PhotoAdapter(getActivity());
        galleryGridView.setAdapter(gridAdapter);
        gridAdapter.setPhotos(photos);
        setupPagination(galleryGridView, gridLayoutManager);
    }

    private void showLoadingMore() {
        prLoadMore.setVisibility(View.VISIBLE);
    }

    private void getOnlineLibrary(int pageNo, final boolean isFirstPage) {
        if (!isFirstPage) {
            showLoadingMore();
        }
        NetworkManager.getInstance().getPage("library_photos", String.valueOf(pageNo), "", new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                // Only the first element of pageResponse is read.
                if (response.pageResponse.get(0).pageArrayList.size() > 0) {
                    // Only first-page responses are cached, so offline mode sees what earlier
                    // first-page loads stored.
                    if (isFirstPage) {
                        try {
                            for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                final Page newPage = response.pageResponse.get(0).pageArrayList.get(i);
                                // A SQLException stops caching at the page that failed, but the
                                // fetched pages are still shown.
                                getDatabaseManager().savePage(newPage);
                            }
                        } catch (SQLException e) {
                            Logger.error(TAG, " Error while caching data " + e.getMessage());
                        }
                    }
                    // mPage holds only the latest response, while the adapter keeps the
                    // accumulated list because setPhotos appends.
                    mPage.clear();
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);
                    if (response.pageResponse.get(0).pageArrayList.size() < PAGE_SIZE_OFFSET) {
                        isLastPage = true;
                    }
                    isLoadingMore = false;
                    // On the first page, the grid, adapter and scroll listener are built; later
                    // pages are appended to the existing adapter.
                    if (PAGE_ID == 1) {
                        setupGalleryGridView(mPage);
                    } else {
                        hideLoadingMore();
                        gridAdapter.setPhotos(mPage);
                    }
                } else if (isFirstPage) {
                    // Show no photos
                    mNoPhotosRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page ends paging and clears the loading flag.
                    isLastPage = true;
                    isLoadingMore = false;
                    hideLoadingMore();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                // A failed first request falls back to cached pages; a failed later page keeps the
                // grid and allows the same page to be requested again.
                if (isFirstPage) {
                    getOfflinePhotos();
                } else {
                    isLoadingMore = false;
                    PAGE_ID--;
                    hideLoadingMore();
                }
                // The toast is shown for every failure, whether on the first page or a later one.
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    private void hideLoadingMore() {
        // INVISIBLE keeps the space the indicator takes up in the layout.
        prLoadMore.setVisibility(View.INVISIBLE);
    }


    public void setupPagination(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls are checked, so the initial layout pass (dy 0) and upward
                // scrolls never start a request.
                if (dy > 0) {
                    Logger.error("BASEM", "FIF");
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = 0;
                    //GRID LAYOUT
                    if (layoutManager instanceof GridLayoutManager) {
                        pastVisiblesItems = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    //LINEAR LAYOUT
                    else if (layoutManager instanceof LinearLayoutManager) {
                        pastVisiblesItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }


                    if (!(isLoadingMore) && !(isLastPage)) {
                        Logger.error("BASEM", "KFKGG");
                        // Fires when the first visible position plus the number of attached
                        // children reaches the item count. For example, 20 items with 8 children
                        // starting at position 12 gives 20, which requests the next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 when nothing is laid out,
                            // and that case is excluded here.
                            if (pastVisiblesItems >= 0) {
                                // Set before the request, so further scroll events wait for its
                                // response.
                                isLoadingMore = true;

                                PAGE_ID++;
                                Logger.error("BASEM", "KFK333GG");
                                //API CALL LOAD MORE INSIDE
                                getOnlineLibrary(PAGE_ID, false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The arguments bundle is empty, so onCreate finds no photo list in it.
     */
    public static PhotoFragment newInstance() {
        Bundle args = new Bundle();
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
