/*
 * Shows one user's weekly schedule. It is fetched from the network when the activity reports a
 * connection, and read from the local database otherwise. The user id, name and search-bar flag
 * travel through the fragment arguments: newInstance writes them and onCreate reads them.
 * onCreateView binds the views, and onActivityCreated picks the data source. Both paths end in
 * updateUI, which turns the shared mScheduleResponse into seven day rows or shows the empty view.
 * A successful online fetch for the stored offline profile's own id also refreshes or clears the
 * local copy, and onDestroy cancels the pending request.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.ScheduleRecyclerViewAdapter;
import com.mibevo.internal.model.ScheduleData;
import com.mibevo.internal.model.ScheduleDayDataModel;
import com.mibevo.internal.model.ScheduleResponse;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Shows the user's schedule.
 * <p>
 * Use the {@link ScheduleFragment#newInstance} factory method to
 * create an instance of this fragment.
 * </p>
 */
public class ScheduleFragment extends BaseFragment {

    public static final String TAG = "my_schedule";
    public static final String SEARCH_USER_TAG = "search_user_schedule";
    private static String ARG_SHOW_SEARCH = "arg_show_search";

    private static final String ARG_USER_NAME = "arg_user_name";
    private static final String ARG_USER_ID = "arg_user_id";

    /**
     * Filled from the arguments in onCreate; without arguments they stay null, 0 and false, so the
     * schedule for id 0 is then requested.
     */
    private String mUserName;
    private int mUserId;
    private boolean mShowSearch;

    RecyclerView  scheduleRecycelrView;
    LinearLayout  emptyViewLinearLayout;
    TextView nothingToShowTextView;
    LinearLayout mContainerLinearLayout;
    /**
     * Held so onDestroy can cancel the fetch that getScheduleOnline starts.
     */
    Request scheduleRequest;
    /**
     * Written by the offline loader or the network listener and read by updateUI; a null response
     * or null data means the empty view is shown.
     */
    ScheduleResponse mScheduleResponse;
    /**
     * Pattern handed to every ScheduleDayDataModel built in prepareData: four-digit year, month
     * and day, then 24-hour time with seconds.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * @param userId id of the user whose schedule is shown.
     * @param userName name of the user whose schedule is shown.
     * @param showSearch whether the search field is shown.
     * @return A new instance of fragment ScheduleFragment.
     */
    public static ScheduleFragment newInstance(int userId, String userName, boolean showSearch) {
        ScheduleFragment fragment = new ScheduleFragment();

        // Arguments go in a Bundle rather than constructor fields so they survive when the system
        // recreates the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, userName);
        args.putInt(ARG_USER_ID, userId);
        args.putBoolean(ARG_SHOW_SEARCH, showSearch);

        fragment.setArguments(args);

        return fragment;
    }

    public ScheduleFragment() {
        //Empty Constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ( getArguments() != null ) {
            mUserName = getArguments().getString(ARG_USER_NAME);
            mUserId = getArguments().getInt(ARG_USER_ID);
            mShowSearch = getArguments().getBoolean(ARG_SHOW_SEARCH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The search bar is set both ways here, whereas onResume only ever shows it.
        if (mShowSearch) {
            getBaseActivity().showSearch();
        } else {
            getBaseActivity().hideSearch();
        }
        // Connectivity is checked once, when the activity is created; the chosen path is not
        // retried later in this class.
        if (getBaseActivity().isInternetAvailable()) {
            getScheduleOnline();
        } else {
            getScheduleDataOffline();
        }
    }

    private void getScheduleOnline() {

        // The dialog stays up until listener or errorListener hides it.
        getBaseActivity().showProgressDialog();
        scheduleRequest = NetworkManager.getInstance().getSchedule( mUserId, listener, errorListener );
    }

    private void getScheduleDataOffline() {
        mScheduleResponse = new ScheduleResponse();
        try {
            // Any failure from the database, not only SQL errors, is caught and turned into null
            // data, so the empty view appears instead of the fragment failing.
            ScheduleData scheduleData = getDatabaseManager().getMyScheduleData(mUserId);
            mScheduleResponse = new ScheduleResponse();
            mScheduleResponse.setData(scheduleData);
        } catch ( Exception e ) {
            mScheduleResponse.setData(null);
        }
        updateUI();
    }

    /**
     * Updates the UI and displays the user's schedule.
     */
    private void updateUI() {

        if ( mScheduleResponse != null && mScheduleResponse.getData() != null ) {

            // A fresh adapter and layout manager are built on every call, so each update replaces
            // the list rather than merging into it.
            ScheduleRecyclerViewAdapter adapter = new ScheduleRecyclerViewAdapter( prepareData(mScheduleResponse.getData()) );
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            scheduleRecycelrView.setLayoutManager(layoutManager);
            scheduleRecycelrView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            emptyViewLinearLayout.setVisibility(View.GONE);
        } else {
            // Only the empty view's visibility changes here; the RecyclerView keeps whatever
            // adapter it already had.
            emptyViewLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList< ScheduleDayDataModel > prepareData( ScheduleData data ) {

        ArrayList< ScheduleDayDataModel > arrayList = new ArrayList<>();
        // One formatter is shared by all seven day models, so they all read times with the same
        // pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat( DATE_FORMAT );
        // Rows are added in a fixed week order from Saturday to Friday, so the adapter always gets
        // exactly seven entries, one per day, whatever each day's value holds.
        arrayList.add(new ScheduleDayDataModel( getString(R.string.schedule_saturday), data.getSaturday(), dateFormat ));
        arrayList.add(new ScheduleDayDataModel( getString(R.string.schedule_sunday), data.getSunday(), dateFormat ));
        arrayList.add(new ScheduleDayDataModel( getString(R.string.schedule_monday), data.getMonday(), dateFormat ));
        arrayList.add(new ScheduleDayDataModel( getString(R.string.schedule_tuesday), data.getTuesday(), dateFormat ));
        arrayList.add(new ScheduleDayDataModel( getString(R.string.schedule_wednesday), data.getWednesday(), dateFormat ));
        arrayList.add(new ScheduleDayDataModel( getString(R.string.schedule_thursday), data.getThursday(), dateFormat ));
        arrayList.add(new ScheduleDayDataModel( getString(R.string.schedule_friday), data.getFriday(), dateFormat ));

        return arrayList;
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( scheduleRequest != null ) {
            // Cancelling stops Volley from delivering the reply to listener or errorListener once
            // the fragment is gone.
            scheduleRequest.cancel();
        }
    }

    @Override
    public void initViews( View view ) {
        scheduleRecycelrView = ( RecyclerView ) view.findViewById(R.id.rclr_schedule);
        mContainerLinearLayout = ( LinearLayout ) view.findViewById(R.id.lnr_main_container);
        emptyViewLinearLayout = ( LinearLayout ) view.findViewById( R.id.lnr_empty_schedule_view );
        nothingToShowTextView = ( TextView ) view.findViewById( R.id.txt_nothing_to_show );
        // Must run after the lookups above, since setColors uses the bound views.
        setColors();
    }

    void setColors() {
        mContainerLinearLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        nothingToShowTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }

    /**
     * Handles the raw JSON reply. It parses the body, syncs the local cache for the user's own
     * schedule, then redraws through updateUI.
     */
    private Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            getBaseActivity().hideProgressDialog();
            try {
                Gson gson = new Gson();
                // Gson parse failures are caught, so a malformed body yields null and is handled
                // below like a missing schedule.
                mScheduleResponse = gson.fromJson(response, ScheduleResponse.class );
                Log.e("response" , response);
            } catch ( Exception e ) {
                e.printStackTrace();
                mScheduleResponse = null;
            }

            if ( mScheduleResponse != null && mScheduleResponse.getData() != null ) {
                try {
                    // The local cache is only written when the schedule belongs to the stored
                    // offline profile; schedules of other users, such as those opened from search,
                    // are not saved.
                    if(getDatabaseManager().getOfflineProfileData().id == mUserId){
                        getDatabaseManager().saveMyScheduleData(mScheduleResponse.getData());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty or unparsable reply for the user's own id removes the cached schedule,
                // so offline mode later shows the empty view too.
                try {
                    if(getDatabaseManager().getOfflineProfileData().id == mUserId){
                        getDatabaseManager().deleteMyScheduleData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            updateUI();
        }
    };

    Response.Listener<ScheduleResponse> scheduleResponseListener = new Response.Listener<ScheduleResponse>() {
        @Override
        public void onResponse(ScheduleResponse response) {

        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On a network error the previous mScheduleResponse and views are left as they were;
            // only the dialog is closed and a short toast is shown.
            getBaseActivity().hideProgressDialog();
            Toast.makeText(getContext(), R.string.general_error_msg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Only re-shows the search bar; when mShowSearch is false it stays as onActivityCreated
        // left it.
        if (mShowSearch) {
            getBaseActivity().showSearch();
        }
    }
}
