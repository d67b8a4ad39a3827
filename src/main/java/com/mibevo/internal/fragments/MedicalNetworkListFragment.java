/*
 * Shows a paged, expandable list of medical providers that match search filters passed in the
 * fragment arguments. When connected, onCreateView sends the first page request through doSearch,
 * and MedicalDataUtilities reports back through OnSuccess. OnSuccess builds the RecyclerView for
 * page 1 and appends later pages to the same adapter. The scroll listener added in setupPagination
 * asks for the next page when the bottom of the list comes into view, guarded by the shared
 * isLoadingMore and isLastPage flags and the PAGE_ID counter. Rows call back into callPhone and
 * openMap to dial a number or show an address on a map.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.adapters.MedicalNetworkRecyclerViewAdapter;
import com.mibevo.internal.model.MedicalContent;
import com.mibevo.internal.model.MedicalData;
import com.mibevo.internal.model.MedicalParentListItems;
import com.mibevo.internal.network.responses.MedicalDataListResponse;
import com.mibevo.internal.utilities.CallPhoneListener;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.MedicalDataRequestJson;
import com.mibevo.internal.utilities.MedicalDataUtilities;
import com.mibevo.internal.utilities.OnLastItemScrollListener;
import com.mibevo.internal.utilities.PermissionChecker;
import com.mibevo.internal.utilities.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedicalNetworkListFragment extends BaseFragment implements CallPhoneListener, MedicalDataUtilities.OnMedicalSearchSuccess, OnLastItemScrollListener {

    /**
     * Holds the inflated layout and its child views; created first in onCreateView because every
     * other method reaches the views through it.
     */
    private ViewHolder mViewHolder;
    /**
     * Created lazily in doSearch and reused for every later request.
     */
    private Gson gson = null;
    LinearLayoutManager mManager;
    /**
     * Number from the last callPhone call, kept so onRequestPermissionsResult can dial it once
     * permission is granted.
     */
    String mPhoneNumber;

    private MedicalNetworkRecyclerViewAdapter mAdapter;

    /**
     * True from the moment a next-page request is sent until OnSuccess runs, so the scroll
     * listener sends at most one request at a time.
     */
    public boolean isLoadingMore = false;
    /**
     * Once OnSuccess sets this it is never cleared, so the scroll listener stops requesting pages.
     */
    public boolean isLastPage = false;

    /**
     * Page number of the most recent request, starting at 1; OnSuccess uses the value 1 to choose
     * between building the list and appending to it.
     */
    public int PAGE_ID = 1;
    /**
     * Expected page size; a response shorter than this marks the last page.
     */
    public final int PAGE_SIZE_OFFSET = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mViewHolder = new ViewHolder(inflater, container, savedInstanceState);

        // When offline no request is sent, so the progress dialog below is shown only when
        // connected. Only OnSuccess hides it.
        boolean isConnected = getBaseActivity().checkConnectivity();
        if (isConnected) {

            doSearch(PAGE_ID, true);

        } else {
            showEmptyState();
        }

        setColor();
        getBaseActivity().findProgressView();
        if (isConnected) {
            getBaseActivity().showProgressDialog();
        }
        return mViewHolder.getView();
    }

    /**
     * Only the first MedicalData entry of the response is read. When its content list is
     * non-empty, a new adapter and linear layout manager replace any previous ones, with this
     * fragment passed as both callback arguments, and the pagination listener is attached;
     * otherwise the empty state is shown.
     */
    private void setupRecyclerView(MedicalDataListResponse response) {

        if (response != null && (response.getMedicalData() != null) && (!response.getMedicalData().get(0).getMedicalData().isEmpty())) {
            hideEmptyState();

            mAdapter = new MedicalNetworkRecyclerViewAdapter(getActivity(), getListWithRelationBetweenParentAndChild(response), this, this);

            mManager = new LinearLayoutManager(getActivity());

            mViewHolder.rcMedical.setLayoutManager(mManager);
            mViewHolder.rcMedical.setAdapter(mAdapter);

            setupPagination(mViewHolder.rcMedical, mManager);

        } else {
            showEmptyState();
        }

    }

    private void setColor() {
        mViewHolder.parentContainter.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void attachListeners() {

    }

    @Override
    public void OnSuccess(MedicalDataListResponse response) {
        // Hides the dialog shown for the first page; next-page requests rely on the prLoadMore
        // footer instead.
        getBaseActivity().hideProgressDialog();
        // A page with fewer than PAGE_SIZE_OFFSET entries ends paging, so further scrolling sends
        // no more requests. A full page always allows one more request.
        if(response.getMedicalData().get(0).getMedicalData().size() < PAGE_SIZE_OFFSET) {
            isLastPage = true;
        }
        // Clearing the flag lets the scroll listener ask for another page.
        isLoadingMore = false;
        // Example: a first response (PAGE_ID 1) with 20 entries builds the list and leaves
        // isLastPage false; a scroll then requests page 2, and if that returns 7 entries they are
        // appended and isLastPage becomes true.
        if (PAGE_ID == 1){
            setupRecyclerView(response);

        } else {
            passItemListToAdapter(response);
        }
    }

    /**
     * Hides the footer and appends the converted items; when page 1 built no adapter, the new
     * items are dropped.
     */
    private void passItemListToAdapter(MedicalDataListResponse response) {

        hideLoadingMore();

        if (mAdapter!=null) {
            mAdapter.addAll(getListWithRelationBetweenParentAndChild(response));
        }
    }

    /**
     * Turns each MedicalContent of the first MedicalData entry into one collapsed parent row whose
     * only child is that same content item, so expanding a row shows its details. Name,
     * specialization name and type name are copied only when present. Example: three contents give
     * three parents, each holding one child.
     */
    private List<? extends com.bignerdranch.expandablerecyclerview.Model.ParentListItem> getListWithRelationBetweenParentAndChild(MedicalDataListResponse response) {
        List<MedicalParentListItems> parentListItemsList = new ArrayList<>();
        for (int r=0; r< response.getMedicalData().get(0).getMedicalData().size(); r++) {
            MedicalParentListItems parent = new MedicalParentListItems();
            parent.setExpanded(false);

            if (response.getMedicalData().get(0).getMedicalData().get(r) != null) {
                parent.setName(response.getMedicalData().get(0).getMedicalData().get(r).getName());
            }
            if (response.getMedicalData().get(0).getMedicalData().get(r).getSpecialization() != null) {
                parent.setSpecialize(response.getMedicalData().get(0).getMedicalData().get(r).getSpecialization().getName());
            }
            if (response.getMedicalData().get(0).getMedicalData().get(r).getType() != null) {
                parent.setType(response.getMedicalData().get(0).getMedicalData().get(r).getType().getName());
            }

            // Arrays.asList returns a fixed-size list, so this child list cannot grow later.
            List<MedicalContent> childList = Arrays.asList(new MedicalContent[]{response.getMedicalData().get(0).getMedicalData().get(r)});

            parent.setChildList(childList);

            parentListItemsList.add(parent);
        }

        return parentListItemsList;
    }

    @Override
    public void callPhone(String phoneNumber) {
        // If the checker returns false, the number is dialed at once; otherwise nothing is dialed
        // here, and the stored number waits for onRequestPermissionsResult.
        mPhoneNumber = phoneNumber;
        if (!PermissionChecker.checkCallPhonePermission(getActivity())) {
            Utilities.callPhoneNumber(phoneNumber, getActivity());
        }
    }

    @Override
    public void openMap(String address) {
        // Builds a map-search URL with the address as its query and opens it with ACTION_VIEW in
        // whatever app handles it.
        String url = "http://maps.google.co.in/maps?q=" + address;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first grant result is checked and requestCode is not compared, so any granted
        // request dials the stored number.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Permission was granted

            Utilities.callPhoneNumber(mPhoneNumber, getActivity());

        }
    }

    @Override
    public void OnLastElement() {
        // Scrolls to a position equal to the adapter's item count, aiming at the end of the list.
        mViewHolder.rcMedical.smoothScrollToPosition(mViewHolder.rcMedical.getAdapter().getItemCount());
    }

    /**
     * Inflates the layout once and keeps references to the list, the empty-state panel, the
     * background container and the load-more footer.
     */
    private class ViewHolder {

        LayoutInflater mInflater;
        ViewGroup mContainer;
        View mView;
        RecyclerView rcMedical;
        RelativeLayout emptyState,parentContainter;
        LinearLayout prLoadMore;

        public ViewHolder(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
            this.mInflater = mInflater;
            this.mContainer = mContainer;
            setupView();
        }

        private void setupView() {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            mView = mInflater.inflate(R.layout.fragment_medical_list_network, mContainer, false);
            rcMedical = (RecyclerView) mView.findViewById(R.id.rc_medical_network);
            emptyState = (RelativeLayout) mView.findViewById(R.id.rl_no_medical_container);
            parentContainter = (RelativeLayout) mView.findViewById(R.id.parent_container);
            prLoadMore = (LinearLayout) mView.findViewById(R.id.pr_loading_more);
        }

        public View getView() {
            return mView;
        }
    }

    void showEmptyState() {
        mViewHolder.emptyState.setVisibility(View.VISIBLE);
    }

    void hideEmptyState() {
        mViewHolder.emptyState.setVisibility(View.GONE);
    }

    void doSearch(int pageId, boolean isInitial) {

        // The footer is shown only for next-page requests; the first page uses the progress
        // dialog.
        if (!isInitial)
            showLoadingMore();

        // Without arguments there are no search filters, so no request is sent.
        if (getArguments() == null) {
            return;
        }

        MedicalDataRequestJson requestJson = new MedicalDataRequestJson();

        requestJson.setUnit_name(getArguments().getString(MedicalNetworkFragment.NAME_SEARCH_KEY));
        requestJson.setSpecialization(getArguments().getString(MedicalNetworkFragment.SPECLIAZATION_SEARCH_KEY));
        requestJson.setUnitType(getArguments().getString(MedicalNetworkFragment.MEDICAL_UNIT_SEARCH_KEY));
        requestJson.setProvince(getArguments().getString(MedicalNetworkFragment.PROVINCE_SEARCH_KEY));
        requestJson.setCity(getArguments().getString(MedicalNetworkFragment.CITY_SEARCH_KEY));
        // The page goes into the request as a string; for example, PAGE_ID 3 becomes "3".
        requestJson.setPage(String.valueOf(pageId));

        if (gson == null)
            gson = new Gson();

        String json = gson.toJson(requestJson);
        Log.d("MedicalLsit","request body "+json);
        MedicalDataUtilities medicalDataUtilities = new MedicalDataUtilities(json);
        // The result arrives through OnSuccess, which this fragment implements.
        medicalDataUtilities.getMedicalData(this);
    }

    private void showLoadingMore(){
        mViewHolder.prLoadMore.setVisibility(View.VISIBLE);
    }

    private void hideLoadingMore(){
        // INVISIBLE rather than GONE keeps the footer's space in the layout.
        mViewHolder.prLoadMore.setVisibility(View.INVISIBLE);
    }
    public void setupPagination(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);


                // check for scroll down
                if (dy > 0) {
                    // Counts come from the layout manager: the children currently laid out and all
                    // adapter items.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = 0;

                    // GridLayoutManager is tested first because it extends LinearLayoutManager;
                    // either way the result is the first visible adapter position, which is -1
                    // when none is visible.
                    if (layoutManager instanceof GridLayoutManager) {
                        pastVisibleItems = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        pastVisibleItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }

                    /*
                    * check for isLoadingMore flag
                    * check for isLastPage flag
                    * check whether the end of the list is reached
                    * check pastVisibleItems
                    */
                    if (!isLoadingMore && !isLastPage && (visibleItemCount + pastVisibleItems >= totalItemCount)
                            && (pastVisibleItems >= 0)) {

                        // Setting the flag before the request blocks repeat triggers from further
                        // scroll events until OnSuccess runs. Example: with 20 items, first
                        // visible position 14 and 6 rows laid out, 14 + 6 >= 20, so page 2 is
                        // requested.
                        isLoadingMore = true;
                        PAGE_ID++;
                        doSearch(PAGE_ID,false);

                    }
                }
            }
        });
    }
}
