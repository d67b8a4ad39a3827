/*
 * Lists the documents inside one library folder, chosen by a position into the folder list that
 * newInstance puts in the arguments. Documents of type "library_pdfs" are fetched page by page for
 * that folder's id. Items from the first page are cached, clear mPage and get a new
 * DocumentsDetailsAdapter, while later pages are appended to mPage. Only one request is tracked in
 * request, and each load cancels the one before it. Offline, the cached documents of the same
 * folder are shown.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.DocumentsDetailsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DocumentDetailsFragment extends BaseListFragment {

    private ATCTextView folderNameTextView;
    /**
     * The folder list from the arguments; it is static, so it is shared by all instances of this
     * class.
     */
    static ArrayList<Page> mPdfArrayList;

    Request request;
    private RelativeLayout noDocumentsRelativeLayout, containerRelativeLayout;
    private ArrayList<Page> mPage = new ArrayList<>();
    private LinearLayout prLoadMore;

    /**
     * Position in mPdfArrayList of the folder whose documents are shown; it must be a valid index,
     * or get(mIndex) throws.
     */
    int mIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_document_details, container, false);
        initViews(rootView);
        // Both arguments are expected from newInstance; without them the list is null and the
        // header cannot be set.
        mPdfArrayList =  getArguments().getParcelableArrayList("library_pdfs");
        mIndex =  getArguments().getInt("library_pdfs_position");
        folderNameTextView.setText(mPdfArrayList.get(mIndex).title);
        folderNameTextView.setFont("exo_medium.otf");
        setTitle();
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineLibrary(1 ,true);
        } else {
            getOfflineDocuments();
        }
        getOnlineLibrary(1, true);
        return rootView;
    }

    /**
     * Packs the folder list and the selected position under the keys that onCreateView reads back.
     */
    public static DocumentDetailsFragment newInstance(ArrayList<Page> items, int index) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("library_pdfs", items);
        bundle.putInt("library_pdfs_position", index);
        DocumentDetailsFragment fragment = new DocumentDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getOfflineDocuments() {
        try {

            // Cached documents are looked up by page type and by the selected folder's id.
            List<Page> libraryList = getDatabaseManager().getPageListByPageTypeContact("library_pdfs", mPdfArrayList.get(mIndex).id);
            mPage.clear();
            if (libraryList.size() > 0) {
                Logger.error("PAGE", ""+mPage.size());
                mPage.addAll(libraryList);
                onDataRefreshed(new DocumentsDetailsAdapter(this, mPage), mPage.size());
            } else {
                noDocumentsRelativeLayout.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    void setTitle() {
        setColor();
    }

    @Override
    public void initViews(View view) {
        setListView((ListView) view.findViewById(R.id.lv_documents_details));
        setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.documents_details_swipe_to_refresh));
        noDocumentsRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_no_document_details_container);
        containerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        folderNameTextView = (ATCTextView) view.findViewById(R.id.tv_folder_name);
        prLoadMore = (LinearLayout) view.findViewById(R.id.pr_loading_more);
    }

    void setColor() {

        containerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());

    }

    @Override
    public void attachListeners() {
    }

    /**
     * Cancelling the tracked request first means that, with Volley, a refresh and a load-more
     * racing each other do not both deliver, so only the newer response changes mPage.
     */
    private void getOnlineLibrary(final int pageNumber, final boolean isFirstPage) {
        if (!isFirstPage) {
            showLoadingMore();
        }
        disposeNetworkRequest();
        request = NetworkManager.getInstance().getPageContact("library_pdfs", String.valueOf(pageNumber), "", mPdfArrayList.get(mIndex).id, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                // Emptiness is judged by the returned list, not the total; only an empty first page
                // shows the no-documents view.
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
                        // A new first page restarts the list, so the inherited reachedLastItem
                        // flag is cleared along with it.
                        reachedLastItem = false;
                    }

                    mPage.addAll(response.pageResponse.get(0).pageArrayList);
                    if (isFirstPage) {
                        // The server total is passed rather than the page size; 8 items with a
                        // total of 30 give onDataRefreshed 30.
                        onDataRefreshed(new DocumentsDetailsAdapter(DocumentDetailsFragment.this, mPage), response.pageResponse.get(0).total);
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
                // Unlike the folder list, a failed request here never falls back to cached files.
                // The activity may be gone by the time the error arrives.
                if (getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /**
     * Does nothing before the first request; afterwards it cancels the last request that was
     * built, finished or not.
     */
    void disposeNetworkRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    private void showLoadingMore() {
        prLoadMore.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMorePages(int pageNo) {
        getOnlineLibrary(pageNo, false);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSwipeToRefresh() {
        // The empty view is hidden before reloading, so it comes back only if the new first page
        // is empty.
        noDocumentsRelativeLayout.setVisibility(View.GONE);
        getOnlineLibrary(1, true);
    }

    @Override
    public void onSearch(String query) {

    }

}
