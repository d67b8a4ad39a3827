/*
 * Shows the data items of one category in a paged list, loading them from the network when online
 * and from the local database when not. The category id comes from the fragment arguments, and
 * getData picks the source. The shared listener fills mCategoryData: it replaces the list for page
 * 1 and appends to it for later pages. Page 1 of each non-empty reply also replaces the category's
 * cached rows, and those rows are what the offline path reads back. Tapping a format in a row
 * downloads its file through the system download service, first asking for storage write
 * permission when it has not been granted.
 */
package com.mibevo.internal.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.CategoryDataAdapter;
import com.mibevo.internal.model.MyDataCategoryDataData;
import com.mibevo.internal.model.MyDataCategoryDetailsResponse;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link MyDataCategoryDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyDataCategoryDetailsFragment extends BaseListFragment implements CategoryDataAdapter.OnFormatClicked {

    public static final String TAG = "my_data_category_details_fragment";

    /**
     * Bundle key under which newInstance stores the category id and onCreate reads it back.
     */
    private static final String ARG_CATEGORY_ID = "category_id_param";
    private RelativeLayout mContainerRelativeLayout;
    ATCTextView nothingToShowTextView;
    private LinearLayout mNoDataLinearLayout;

    /**
     * Category whose items are listed. It stays 0 when the fragment has no arguments, and it is
     * sent with every request and cache lookup.
     */
    private int mCategoryId;

    /**
     * One-based page number of the latest request. The listener reads it when the reply arrives to
     * choose between replacing and appending, so it must be set before getOnlineData is called.
     */
    int currentPage = 1;

    /**
     * Rows shown by the adapter built on a page-1 reply. Later pages are added to this same list,
     * so notifyDataSetChanged is enough to show them.
     */
    public ArrayList<MyDataCategoryDataData> mCategoryData = new ArrayList<MyDataCategoryDataData>();
    CategoryDataAdapter mAdapter;
    ArrayList<MyDataCategoryDataData> mData;

    /**
     * Latest network request, kept so that a newer request or onDestroy can cancel it.
     */
    Request mRequest;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param categoryId to be passed to this fragment instance
     * @return A new instance of fragment MyDataCategoryDetailsFragment.
     */
    public static MyDataCategoryDetailsFragment newInstance(int categoryId) {
        MyDataCategoryDetailsFragment fragment = new MyDataCategoryDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyDataCategoryDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(ARG_CATEGORY_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_data_category_details, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getData();
    }

    void getData() {
        // Online, the progress dialog is shown here and hidden again by whichever listener handles
        // the reply. Offline, the cached rows for the category are shown instead.
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            getOnlineData(currentPage, true);
        } else {
            getDataOffline();
        }
    }

    private void getDataOffline() {
        try {
            // Reads what the last non-empty page-1 reply saved for this category. A null or empty
            // result shows the empty state.
            List<MyDataCategoryDataData> data = getDatabaseManager().getMyDataByCategoryId(mCategoryId);
            if (data != null && data.size() > 0) {
                mCategoryData = new ArrayList<>(data);
                populateCategoryName();
                CategoryDataAdapter adapter = new CategoryDataAdapter(getActivity(), data, this);
                // Passes the cached row count as the second argument, where the online path passes
                // the server's total.
                onDataRefreshed(adapter, data.size());

            } else {
                showEmpty();
            }
        } catch (Exception ex) {

        }
    }

    private void getOnlineData(int page, boolean isFirstPage) {
        // Cancelling the earlier request means Volley does not deliver its reply. A swipe refresh
        // during a page load therefore cannot append a stale page after the list was reset.
        if (mRequest != null) {
            mRequest.cancel();
        }
        mRequest = NetworkManager.getInstance()
                .getMyDataByCategoryId(mCategoryId, page, listener, errorListener);
    }

    private void populateCategoryName() {
        // The toolbar title is taken from the first row's category name. An empty list leaves the
        // title unchanged.
        if (mCategoryData != null && mCategoryData.size() > 0)
            getBaseActivity().setTitleForToolBar(mCategoryData.get(0).getCategoryName());
    }

    private void showEmpty() {
        mNoDataLinearLayout.setVisibility(View.VISIBLE);
    }

    Response.Listener<MyDataCategoryDetailsResponse> listener = new Response.Listener<MyDataCategoryDetailsResponse>() {
        @Override
        public void onResponse(MyDataCategoryDetailsResponse response) {
            // Both progress indicators are cleared first, whatever the reply holds.
            getBaseActivity().hideProgressDialog();
            getSwipeRefreshLayout().setRefreshing(false);
            // A reply counts as data only when every level down to the item list is non-null and
            // the list has at least one item.
            if (response != null && response.getCategoryData() != null && response.getCategoryData().getData() != null
                    && response.getCategoryData().getData().size() > 0) {
                mNoDataLinearLayout.setVisibility(View.GONE);
                // Page 1 starts the list over, so a refresh does not duplicate rows already shown.
                if (currentPage == 1) {
                    mCategoryData.clear();
                }

                mCategoryData.addAll(response.getCategoryData().getData());

                if(currentPage == 1){
                    // The cache is cleared before saving, so the category's stored rows are
                    // exactly this page. Only page 1 is saved here, so the offline path shows at
                    // most the first page.
                    deleteData();
                    populateCategoryName();
                    CategoryDataAdapter adapter = new CategoryDataAdapter(getActivity(), mCategoryData, MyDataCategoryDetailsFragment.this);
                    // The server's total, not the page size, is passed on. For example, a first
                    // page of 20 rows out of 55 passes 55.
                    onDataRefreshed(adapter, response.getCategoryData().getTotal());

                    try {
                        getDatabaseManager().saveCategoryData(response.getCategoryData().getData());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Later pages reuse the existing adapter, which already wraps mCategoryData.
                    getListAdapter().notifyDataSetChanged();
                }
            } else if (currentPage == 1) {
                // An empty reply on page 1 clears the cache and shows the empty state; an empty
                // later page leaves the rows and the cache as they are.
                deleteData();
                showEmpty();
            }
        }
    };

    /**
     * Removes every cached row of this category. A database error is only printed, and the caller
     * carries on.
     */
    void deleteData() {
        try {
            getDatabaseManager().deleteMyDataByCategoryId(mCategoryId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure only the indicators are cleared. The list and currentPage keep their values, so
     * rows already shown stay on screen.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            getBaseActivity().hideProgressDialog();
            getSwipeRefreshLayout().setRefreshing(false);
        }
    };

    /**
     * Appends rows to a separate list and adapter, creating both and attaching the adapter on
     * first use.
     */
    private void updateUI(ArrayList<MyDataCategoryDataData> data) {

        if (mData == null)
            mData = new ArrayList<>();

        if (mAdapter == null) {
            mAdapter = new CategoryDataAdapter(getActivity(), mData, this);
            getListView().setAdapter(mAdapter);
        }

        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMorePages(int page) {
        // currentPage is updated before the request, so the listener appends this page rather than
        // replacing the list.
        currentPage = page;
        getOnlineData(currentPage, false);
    }

    @Override
    public void onSwipeToRefresh() {
        // Resetting to page 1 makes the listener replace the list and refresh the cache.
        currentPage = 1;
        getOnlineData(1, true);
    }

    @Override
    public void onSearch(String searchString) {

    }

    @Override
    public void initViews(View rootView) {
        setListView((ListView) rootView.findViewById(R.id.template_ListView));
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        setSwipeRefreshLayout((SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh));
        mContainerRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        mNoDataLinearLayout = (LinearLayout) rootView.findViewById(R.id.lnr_no_data_container);
        nothingToShowTextView = (ATCTextView) rootView.findViewById(R.id.txt_nothing_to_show);
        // The colours are applied to views found just above, so this call has to come after them.
        setColors();
    }

    void setColors(){
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        nothingToShowTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here stops the listener from touching views after the fragment is destroyed.
        if(mRequest != null){
            mRequest.cancel();
        }
    }

    @Override
    public void onFormatClicked(String url) {
        Log.e("fileurl",url);
        downloadFile(url);
    }

    DownloadManager dm;
    long enqueue;

    /**
     * URL waiting for the permission answer. Only the most recent tap is kept.
     */
    String lastUrlToBeDownloaded = null;

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Without write permission, the URL is held and the fragment's own requestPermissions is used.
     * The answer therefore arrives in onRequestPermissionsResult below with request code 1.
     */
    void downloadFile(String url){
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            startDownloadingFile(url);
        }
        else{
            lastUrlToBeDownloaded = url;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    private void startDownloadingFile(String url){
        Toast.makeText(getContext(), R.string.downloading_file, Toast.LENGTH_SHORT).show();
        // File is used only to take the last path segment as both title and saved name. For
        // example, a URL ending in /docs/report.pdf is saved as report.pdf.
        File file = new File(url);
        dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));;
        request.setTitle(file.getName());
        // The file goes into the public Downloads directory, and a notification stays visible
        // after the download completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.getName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id the download service assigns, which is kept in the field of the
        // same name.
        enqueue = dm.enqueue(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, resume the pending download
                    if(!org.apache.commons.lang3.StringUtils.isEmpty(lastUrlToBeDownloaded)){
                        // The held URL is downloaded once and then cleared, so a later grant does
                        // not repeat it. A null or empty URL is skipped.
                        startDownloadingFile(lastUrlToBeDownloaded);
                        lastUrlToBeDownloaded = null;
                    }

                } else {
                    // A denial, or a cancelled request with empty arrays, only shows a message.
                    // The held URL stays until the next tap replaces it.
                    showNeedToGrantPermissionMessage();
                }
                return;
            }
        }
    }

    private void showNeedToGrantPermissionMessage(){
        Toast.makeText(getContext(), R.string.please_allow_writing_to_external_storage_permission,
                Toast.LENGTH_LONG).show();
    }
}
