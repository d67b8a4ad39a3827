/*
 * Shows the photos of one album, picked by index from an album list passed in the arguments, in a
 * paged grid. Pages come from the network, and the first page is saved to the database; without a
 * connection the cached photos for that album are read instead. The response callbacks and the
 * grid's scroll listener share the PAGE_ID, isLoadingMore and isLastPage fields and the mPage
 * list. Each scroll past the end requests the next page, and each response or error resets those
 * fields so paging can go on or stop.
 */
package com.mibevo.internal.fragments;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.PhotoAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsFragment extends BaseFragment {


    private static final String ARG_PARAM_PLACE_INFO = "ksk";
    Request req;
    RecyclerView galleryGridView;
    /**
     * Being static, this list is held by the class, so each onCreateView replaces the list seen by
     * every instance.
     */
    static ArrayList<Page> mPhotos;
    private PhotoAdapter gridAdapter;
    /**
     * Items from the most recent response or cache read, handed to the adapter.
     */
    private ArrayList<Page> mPage=new ArrayList<>();
    private RelativeLayout mNoPhotosRelativeLayout;
    ATCTextView mAlbumNameTextView;
    private RelativeLayout container;
    LinearLayout prLoadMore;
    /**
     * Number of the last page requested: the scroll listener raises it, a failed later page lowers
     * it, and the value 1 marks the response that builds the grid.
     */
    public int PAGE_ID=1;
    int mIndex;
    /**
     * A page with fewer items than this ends paging: 20 items keeps it going, 7 sets isLastPage.
     */
    public final int PAGE_SIZE_OFFSET =20;

    public AlbumDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * The index must be a valid position in albums, because onCreateView reads that entry's title
     * and id without a bounds check.
     */
    public static AlbumDetailsFragment newInstance( ArrayList<Page> albums,int index) {
        Bundle b = new Bundle();
        b.putParcelableArrayList("gallery_photos", albums);
        b.putInt("gallery_photo_position", index);
        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        // Views must be looked up first, since the title text and setTitle's background color both
        // use them.
        initViews(view);
        mPhotos = getArguments().getParcelableArrayList("gallery_photos");
        mIndex=getArguments().getInt("gallery_photo_position");
        // The album at mIndex supplies both the shown title and the id used for every network and
        // cache lookup.
        mAlbumNameTextView.setText(mPhotos.get(mIndex).title);
        mAlbumNameTextView.setFont("exo_medium.otf");
        setTitle();
        // The progress dialog shown here is hidden by the response and error callbacks.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineLibrary(1,true);
        } else {
            getOfflinePhotos();
        }
        getOnlineLibrary(1,true);
        return view;
    }

    private void getOfflinePhotos() {
        try {
            // Reads cached pages of type "library_photos" that belong to the selected album's id.
            List<Page> mPages = getDatabaseManager().getPageListByPageTypeContact("library_photos",mPhotos.get(mIndex).id);

            mPage.clear();


            if (mPages.size() > 0) {
                Logger.error("PAGE",""+mPage.size());

                mPage.addAll(mPages);
                setupGalleryGridView();

            } else {
                // An empty cache shows the empty-state view instead of a grid.
                mNoPhotosRelativeLayout.setVisibility(View.VISIBLE);
            }


        } catch (SQLException e) {
            // A database failure is only logged, so the grid stays empty and the empty-state view
            // stays hidden.
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }
/**
 * Only applies the shared background color; the album title itself is set in onCreateView.
 */
void setTitle(){
    setColor();
}





    @Override
    public void onLowMemory() {

    }

    /**
     * isFirstPage is true only for the call from onCreateView; the scroll listener passes false
     * with the raised PAGE_ID.
     */
    private void getOnlineLibrary(final int  pageNumber, final boolean isFirstPage) {
        if (!isFirstPage) {
            showLoadingMore();
        }

        // Cancelling the previous request keeps only one page request active, so a stale response
        // cannot overwrite mPage.
        disposeNetworkRequest();
        // The page number goes as text, with the album id narrowing results to this album.
        req = NetworkManager.getInstance().getPageContact("library_photos",  String.valueOf(pageNumber), "",mPhotos.get(mIndex).id, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                // Called on every success, including later pages where no dialog was shown.
                getBaseActivity().hideProgressDialog();
                // An empty first page shows the empty-state view; an empty later page ends paging.
                if (response.pageResponse.get(0).pageArrayList.size() > 0) {

                    if (isFirstPage) {
                        // Only first-page results are cached; a failing save ends the loop early
                        // but the page is still displayed.
                        try {
                            for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                // add documents to database

                                Page photo = response.pageResponse.get(0).pageArrayList.get(i);
                                getDatabaseManager().savePage(photo);
                            }

                        } catch (SQLException e) {
                            Logger.error(TAG, " Error while caching data " + e.getMessage());
                        }

                    }

                    // mPage holds only the latest page; the grid's adapter appends it to the pages
                    // shown before.
                    mPage.clear();
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);
                    if (response.pageResponse.get(0).pageArrayList.size() < PAGE_SIZE_OFFSET) {
                        isLastPage = true;
                    }
                    // Clears the flag the scroll listener set, so the next scroll to the end can
                    // request another page.
                    isLoadingMore = false;


                    // The grid, its adapter and its scroll listener are built only while PAGE_ID
                    // is still 1; later pages reuse that adapter.
                    if (PAGE_ID == 1) {
                        setupGalleryGridView();

                    } else {
                        hideLoadingMore();
                        gridAdapter.setPhotos(mPage);
                    }

                } else if (isFirstPage) {
                    mNoPhotosRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    isLastPage = true;
                    isLoadingMore = false;
                    hideLoadingMore();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed later page the page number is stepped back and paging is re-enabled,
                // so scrolling can ask for the same page again.
                if (!isFirstPage) {
                    PAGE_ID--;
                    isLoadingMore = false;
                    hideLoadingMore();
                }
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        });
        req.setTag(TAG);
    }

    @Override
    public void initViews(View view) {
        // Must run before setColor and before the title is set, since both depend on these fields.
        mNoPhotosRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_documents_container);
        container = (RelativeLayout) view.findViewById(R.id.rl_container);
        galleryGridView = (RecyclerView) view.findViewById(R.id.rc_gallery_grid);
        mAlbumNameTextView = (ATCTextView) view.findViewById(R.id.tv_album_name);
        prLoadMore = (LinearLayout) view.findViewById(R.id.pr_loading_more);

    }

    void setColor(){
        container.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }
    private void showLoadingMore(){
        prLoadMore.setVisibility(View.GONE);
    }
    private void hideLoadingMore(){
        prLoadMore.setVisibility(View.INVISIBLE);
    }
    /**
     * Column count comes from an integer resource, so it can differ by screen configuration.
     */
    private void setupGalleryGridView() {
        int columnsNumber = getResources().getInteger(R.integer.gallery_grid_column_lib);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnsNumber);
        galleryGridView.setLayoutManager(gridLayoutManager);


        galleryGridView.setItemAnimator(new DefaultItemAnimator());
        gridAdapter = new PhotoAdapter(getActivity());

        galleryGridView.setAdapter(gridAdapter);
        gridAdapter.setPhotos(mPage);
        // Hooks paging to this grid; the listener reads the layout manager created just above.
        setupPagination(galleryGridView, gridLayoutManager);

    }

    /**
     * isLoadingMore blocks a second request while one is pending, and isLastPage stops paging for
     * good; both start false.
     */
    public boolean isLoadingMore,isLastPage;

    /**
     * Example: 12 visible children, first visible position 28 and 40 items give 28 + 12 = 40 >=
     * 40, so page PAGE_ID + 1 is requested.
     */
    public void setupPagination(final RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger loading; upward or horizontal movement is
                // ignored.
                if (dy > 0) //check for scroll down
                {
                    Logger.error("BASEM","FIF");
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();

                    int firstVisibleItem=0;
                    // Any other layout manager leaves the first position at 0.
                    if(layoutManager instanceof GridLayoutManager)
                        firstVisibleItem = ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
                    else if(layoutManager instanceof LinearLayoutManager)
                        firstVisibleItem = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();

                    if (!isLoadingMore && !isLastPage) {
                        Logger.error("BASEM","KFKGG");

                        // findFirstVisibleItemPosition returns -1 when no item is visible, and the
                        // second check rules that case out.
                        if ( (visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0) {
                            // The flag is set before the request so further scroll events during
                            // the same fling start no extra request.
                            isLoadingMore = true;
                            PAGE_ID++;
                            getOnlineLibrary(PAGE_ID,false);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void attachListeners() {

    }

    void disposeNetworkRequest(){
        if (req != null) req.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late response from touching the views and activity of a
        // destroyed fragment.
        disposeNetworkRequest();
    }
}
