/*
 * Lists the top-level library folders (page type "library_folders") page by page from the network.
 * The first page is cached in the database, and the cache replaces the list when the device is
 * offline or the first page fails. mPage backs the adapter: a first page clears it and builds a
 * new DocumentsAdapter, while later pages are appended to it and the adapter is notified. Only the
 * latest request, kept in documentRequest, stays active, because each load cancels the previous
 * one.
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
import com.mibevo.internal.adapters.DocumentsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DocumentsFragment extends BaseListFragment {

    private RelativeLayout noDocumentsRelativeLayout, containerRelativeLayout;
    private ArrayList<Page> mPage = new ArrayList<>();
    private Request documentRequest;
    private final static String ARG_PARAM_PLACE_INFO_DOCUMENT = "place_info_document";
    /**
     * Filled in onCreate when the arguments carry the place-info key; it is static, so it is
     * shared across instances.
     */
    static ArrayList<String> mDocument;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_document, container, false);
        initViews(rootView);
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineLibrary(1 ,true);

        } else {
            getOfflineFolders();
        }

        return rootView;
    }

    private void getOfflineFolders() {
        try {
            // Folders are read from the cache by page type alone, since folders have no parent id
            // here.
            List<Page> libraryList = getDatabaseManager().getPageListByPageType("library_folders", null ,false );
            mPage.clear();
            if (libraryList.size() > 0) {
                mPage.addAll(libraryList);
                onDataRefreshed(new DocumentsAdapter(DocumentsFragment.this, mPage), mPage.size());
            } else {
                noDocumentsRelativeLayout.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; newInstance supplies an empty bundle, so in that case the key
        // check finds nothing.
        if (getArguments() != null) {

            if (getArguments().getParcelableArrayList(ARG_PARAM_PLACE_INFO_DOCUMENT) != null) {
                mDocument = (ArrayList<String>) getArguments().getParcelable(ARG_PARAM_PLACE_INFO_DOCUMENT);
            }

        }
    }

    private void getOnlineLibrary(final int pageNumber, final boolean isFirstPage) {
        // Cancels any earlier folder request, so that with Volley only this newer response updates
        // mPage.
        disposeDocumentRequest();
        documentRequest = NetworkManager.getInstance().getPage("library_folders", String.valueOf(pageNumber), "", new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {

                getBaseActivity().hideProgressDialog();

                // An empty first page shows the no-documents view; an empty later page leaves the
                // list as it is.
                if (response.pageResponse.get(0).pageArrayList.size() > 0) {
                    if (isFirstPage) {
                        try {
                            for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                Page page = response.pageResponse.get(0).pageArrayList.get(i);
                                // saving to database for later retrival
                                getDatabaseManager().savePage(page);
                            }
                        } catch (SQLException e) {
                            Logger.error(TAG, " Error while caching data " + e.getMessage());
                        }
                    }
                    if (isFirstPage) {
                        mPage.clear();
                        reachedLastItem = false;
                    }
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);
                    if (isFirstPage) {
                        // The server total is passed, not the number of items received; a first
                        // page of 10 folders with a total of 25 passes 25.
                        onDataRefreshed(new DocumentsAdapter(DocumentsFragment.this, mPage), response.pageResponse.get(0).total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }
                } else if (isFirstPage) {
                    noDocumentsRelativeLayout.setVisibility(View.VISIBLE);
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
                // On a first-page error the cached folders replace the current list.
                if (isFirstPage) {
                    getOfflineFolders();
                }
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }


    /**
     * Supplies an empty argument bundle, so getArguments() is non-null in onCreate even when no
     * place-info list is given.
     */
    public static DocumentsFragment newInstance() {
        Bundle bundle = new Bundle();
        DocumentsFragment fragment = new DocumentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onLoadMorePages(int pageNo) {
        // Later pages never cache and never show the empty view; on error they only show a toast.
        getOnlineLibrary(pageNo, false);
    }

    @Override
    public void onSwipeToRefresh() {
        // The empty view is hidden before a fresh first page, so it reappears only if that page is
        // empty.
        noDocumentsRelativeLayout.setVisibility(View.GONE);
        getOnlineLibrary(1, true);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSearch(String query) {

    }


    @Override
    public void initViews(View view) {
        setListView((ListView) view.findViewById(R.id.lv_documents));
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.documents_swipe_to_refresh));
        noDocumentsRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_documents_container);
        containerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        // setColor needs containerRelativeLayout, so it must run after that view is found.
        setColor();
    }

    @Override
    public void attachListeners() {
    }

    void disposeDocumentRequest() {
        if (documentRequest != null) {
            documentRequest.cancel();
        }
    }

    void setColor() {

        containerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());

    }

}
