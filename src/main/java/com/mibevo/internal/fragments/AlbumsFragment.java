/*
 * Lists photo albums in a list view that BaseListFragment drives with swipe-to-refresh and
 * load-more callbacks. When online it fetches pages of "library_albums" from the network, caches
 * the first page in the database and keeps adding later pages to the same list. When offline, or
 * when the first-page request fails, it shows the cached albums instead. A refresh or first load
 * rebuilds the adapter; later pages only notify the existing one.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.AlbumAdapter;
import com.mibevo.internal.adapters.PhotoAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlbumsFragment extends BaseListFragment {


    private static final String ARG_PARAM_PLACE_INFO = "library_photo";
    Request albumsRequest;
    static ArrayList<String> mPhotos;
    private RelativeLayout noPhotosContainerRelativeLayout;
    private PhotoAdapter gridAdapter;
    /**
     * Holds every album loaded so far: a first page replaces its contents, later pages are
     * appended.
     */
    private ArrayList<Page> mPage=new ArrayList<>();
    private static final String ARG_PARAM_PLACE_INFO_PHOTO = "place_info_photo";
    private RelativeLayout container;

    public AlbumsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);

        initViews(view);

        // The progress dialog is hidden in both network callbacks.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineLibrary(1,true);
        } else {
            getOfflineAlbums();
        }

        return view;
    }
    private void getOfflineAlbums(){
        try {
            List<Page> mPages = getDatabaseManager().getPageListByPageType("library_albums",null,false);

            mPage.clear();

            if (mPages.size() > 0) {
                mPage.addAll(mPages);
                // The cached item count is passed here, while the online path passes the server's
                // total instead.
                onDataRefreshed(new AlbumAdapter(this, mPage), mPage.size());

            } else {
                // No cached albums shows the empty-state view in place of the list.
                noPhotosContainerRelativeLayout.setVisibility(View.VISIBLE);
            }


        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            ArrayList mArrayList=getArguments().getParcelableArrayList(ARG_PARAM_PLACE_INFO_PHOTO);
            if(mArrayList!=null)
            mPhotos = (ArrayList) getArguments().getParcelable(ARG_PARAM_PLACE_INFO_PHOTO);
        }

    }
    /**
     * The bundle is empty, so onCreate finds no photo list to read.
     */
    public static AlbumsFragment newInstance() {
        Bundle b = new Bundle();

        AlbumsFragment fragment = new AlbumsFragment();
        fragment.setArguments(b);

        return fragment;

    }
    @Override
    public void onLoadMorePages(int currentPageIndex) {
        getOnlineLibrary( currentPageIndex,false);
    }

    @Override
    public void onSwipeToRefresh() {
        // The empty-state view is hidden first because a refresh that returns albums never hides
        // it itself.
        noPhotosContainerRelativeLayout.setVisibility(View.GONE);
        getOnlineLibrary( 1,true);
    }
    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSearch(String query) {

    }

    @Override
    public void initViews(View view) {
        setListView((ListView) view.findViewById(R.id.listview_event));
        setSwipeRefreshLayout(((SwipeRefreshLayout) view.findViewById(R.id.documents_swipe_to_refresh)));
        noPhotosContainerRelativeLayout=(RelativeLayout)view.findViewById(R.id.rl_no_photos_container);
        container=(RelativeLayout)view.findViewById(R.id.rl_container);
        // Runs after container is found, since setColor uses it.
        setColor();

    }
    void setColor(){
        container.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }
    @Override
    public void attachListeners() {

    }



    /**
     * pageNumber is sent as text; only first-page results reset the list and are cached.
     */
    private void getOnlineLibrary(int pageNumber,final boolean isFirstPage) {
        // Cancels any pending album request so a refresh and a load-more cannot both deliver.
        disposeAlbumsRequest();
        albumsRequest= NetworkManager.getInstance().getPage("library_albums", String.valueOf(pageNumber), "", new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                if (response.pageResponse.get(0).pageArrayList.size() > 0) {
                    if (isFirstPage) {
                        try {
                            for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                // add documents to database
                                Page album = response.pageResponse.get(0).pageArrayList.get(i);
                                getDatabaseManager().savePage(album);
                            }

                        } catch (SQLException e) {
                            Logger.error(TAG, " Error while caching data " + e.getMessage());
                        }

                    }

                    if (isFirstPage) {
                        mPage.clear();
                        // Clearing reachedLastItem lets the base class page again after a refresh.
                        reachedLastItem = false;
                    }



                    mPage.addAll(response.pageResponse.get(0).pageArrayList);

                    if (isFirstPage) {
                        // A new adapter is built over the fresh list, with the server's total
                        // rather than the count received.
                        onDataRefreshed(new AlbumAdapter(AlbumsFragment.this, mPage), response.pageResponse.get(0).total);
                    } else {
                        // Later pages reuse the current adapter and only signal that its data
                        // changed.
                        getListAdapter().notifyDataSetChanged();
                    }

                } else if (isFirstPage) {
                    // An empty later page changes nothing on screen.
                    noPhotosContainerRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                // Stops the swipe-to-refresh spinner so a failed refresh does not keep spinning.
                getSwipeRefreshLayout().setRefreshing(false);
                // An error on the first page falls back to cached data, so the list still fills
                // when the request fails while online.
                if (isFirstPage)
                    getOfflineAlbums();
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        });
        albumsRequest.setTag(TAG);
    }
    void disposeAlbumsRequest(){
        if (albumsRequest != null) albumsRequest.cancel();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so no callback runs after the fragment is destroyed.
        disposeAlbumsRequest();
    }
}
