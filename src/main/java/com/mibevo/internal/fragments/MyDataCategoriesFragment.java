/*
 * Shows the user's data categories in a list and forwards a tapped category to the host activity.
 * onActivityCreated picks the source: a network request through NetworkManager when online, or
 * categories cached in the database otherwise. A successful response replaces what is shown and is
 * saved to the database, while a response without categories clears the cache and shows the empty
 * state. The host must implement OnFragmentInteractionListener, and onDestroy cancels any request
 * still pending.
 */
package com.mibevo.internal.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.CategoriesAdapter;
import com.mibevo.internal.model.CategoriesResponse;
import com.mibevo.internal.model.MyDataCategory;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyDataCategoriesFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = "categories_fragment";
    /**
     * Last list passed to updateUI, from either the network or the database.
     */
    private List<MyDataCategory> mCategoriesList;
    private OnFragmentInteractionListener mListener;

    RecyclerView categoriesRecyclerView;
    CategoriesAdapter mAdapter;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    Request mCategoriesRequest;
    FrameLayout mContainerFrameLayout;
    LinearLayout emptyMyDataLinearLayout;
    ATCTextView nothingToShowTextView;

    public MyDataCategoriesFragment() {

    }

    public static MyDataCategoriesFragment newInstance() {
        return new MyDataCategoriesFragment();
    }

    /**
     * The dialog is hidden first in both branches. A missing response or list clears the cached
     * categories, so a later offline start also shows the empty state; database failures are only
     * printed.
     */
    Response.Listener<CategoriesResponse> getCategoriesListener = new Response.Listener<CategoriesResponse>() {
        @Override
        public void onResponse(CategoriesResponse response) {
            getBaseActivity().hideProgressDialog();

            if (response == null || response.getCategories() == null) {
                try {
                    getDatabaseManager().deleteAllCategories();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                showEmptyState();

            } else {

                // The UI is updated before saving, so a database failure does not change what is
                // shown.
                updateUI(response.getCategories());


                // save categories to database
                try {
                    getDatabaseManager().saveCategories(response.getCategories());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Hides the dialog and shows a short toast; the views stay as they were.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            getBaseActivity().hideProgressDialog();

            Toast.makeText(getContext(), R.string.general_error_msg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_my_data_categories, container, false);

        initViews(fragmentView);


        return fragmentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other host makes onAttach
        // throw.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so clicks after detach are not forwarded.
        mListener = null;
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View fragmentView) {
        // Called from onCreateView; setColors must come after these lookups because it uses the
        // container and the text view.
        categoriesRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.rclr_categories);
        mContainerFrameLayout = (FrameLayout) fragmentView.findViewById(R.id.frm_container);
        emptyMyDataLinearLayout = (LinearLayout) fragmentView.findViewById(R.id.lnr_empty_my_data);

        nothingToShowTextView = (ATCTextView)fragmentView.findViewById(R.id.txt_nothing_to_show);
        setColors();
    }

    private void setColors() {
        mContainerFrameLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        nothingToShowTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has found the views, so either path can fill the list.
        if (getBaseActivity().isInternetAvailable()) {
            getCategoriesOnline();
        } else {
            getCategoriesOffline();
        }
    }

    /**
     * get data from database
     */
    private void getCategoriesOffline() {
        try {
            // Copied into an ArrayList because updateUI takes one; any exception is caught and
            // leaves the views unchanged.
            ArrayList<MyDataCategory> categories = new ArrayList<>(getDatabaseManager().getMyDataCategories());
            if (categories.size() > 0) {
                updateUI(categories);
            } else {
                showEmptyState();
            }
        } catch (Exception e) {

        }

    }

    private void getCategoriesOnline() {
        // Whichever listener Volley calls hides the dialog again.
        getBaseActivity().showProgressDialog();
        mCategoriesRequest = NetworkManager.getInstance().getMyDataCategories(getCategoriesListener, errorListener);
    }

    @Override
    public void onClick(View v) {
        // v is a row view; its adapter position selects the category, since the adapter receives
        // this fragment as its click listener.
        int itemPosition = categoriesRecyclerView.getChildAdapterPosition(v);
        MyDataCategory category = mAdapter.getItemByPosition(itemPosition);

        if (null != mListener) {
            mListener.onFragmentInteraction(category);
        }
    }

    void showEmptyState() {
        emptyMyDataLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call creates a new layout manager and adapter for the given list.
     */
    private void updateUI(ArrayList<MyDataCategory> categories) {
        mCategoriesList = categories;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new CategoriesAdapter(categories, this);

        categoriesRecyclerView.setLayoutManager(layoutManager);
        categoriesRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the Volley listeners from running after the fragment is destroyed.
        if (mCategoriesRequest != null) {
            mCategoriesRequest.cancel();
        }

    }

    /**
     * Implemented by the host activity to receive the tapped category.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(MyDataCategory item);
    }
}
