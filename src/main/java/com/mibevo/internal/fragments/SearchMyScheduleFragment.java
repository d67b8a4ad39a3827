/*
 * Searches users by name over the network and lists the matches; tapping a row passes that user's
 * id and name to the host activity. The host must implement
 * OnSearchMyScheduleFragmentInteractionListener, which onAttach checks. The query starts from the
 * fragment arguments and can be replaced later through search, which only sends a request when the
 * activity reports a connection. Only the newest request is kept: a new search cancels the old
 * one, and onStop cancels it and closes the progress dialog. Results reuse one adapter across
 * searches.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.SearchUsersRecyclerViewAdapter;
import com.mibevo.internal.model.SearchUserDataModel;
import com.mibevo.internal.model.SearchUserResponse;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ColorUtils;

/**
 * Search users.
 * <p>
 * Use the {@link SearchMyScheduleFragment#newInstance} factory method to
 * create an instance of this fragment.
 * </p>
 */
public class SearchMyScheduleFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "fragment_search_my_schedule";

    private static final String ARG_SEARCH_QUERY = "arg_search_query";

    /**
     * Current query; replaced on each search call and sent by getUsersOnline.
     */
    private String mSearchQuery;

    private RecyclerView usersRecyclerView;
    /**
     * Created on the first non-empty result and reused afterwards; onClick reads items from it.
     */
    SearchUsersRecyclerViewAdapter mAdapter;
    private FrameLayout mainContainerFrameLayout;
    private LinearLayout noSearchResultsLinearLayout;
    TextView nothingToShowTextView;

    /**
     * Set in onAttach and cleared in onDetach, so clicks after detach reach no host.
     */
    private OnSearchMyScheduleFragmentInteractionListener mListener;

    /**
     * Latest request, kept so a newer search or onStop can cancel it.
     */
    Request mSearchRequest;

    /**
     * @param query the initial search query.
     * @return A new instance of fragment SearchMyScheduleFragment.
     */
    public static SearchMyScheduleFragment newInstance(String query) {
        SearchMyScheduleFragment fragment = new SearchMyScheduleFragment();

        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_QUERY, query);

        fragment.setArguments(args);

        return fragment;
    }

    public SearchMyScheduleFragment() {
        //Empty Constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ( getArguments() != null ) {
            mSearchQuery = getArguments().getString(ARG_SEARCH_QUERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_my_schedule, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial query from the arguments is searched as soon as the activity exists; with no
        // arguments it is null.
        search(mSearchQuery);
    }

    private void getUsersOnline() {

        getBaseActivity().showProgressDialog();

        // Cancelling the earlier request keeps an older, slower reply from overwriting newer
        // results.
        if ( mSearchRequest != null ) {
            mSearchRequest.cancel();
        }

        mSearchRequest = NetworkManager.getInstance().searchUsers( mSearchQuery, searchUsersListener, errorListener );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once with a RuntimeException if the host cannot receive row selections.
        if (context instanceof OnSearchMyScheduleFragmentInteractionListener) {
            mListener = (OnSearchMyScheduleFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchMyScheduleFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * To search a user by its name.
     * @param searchQuery the text to search for.
     */
    public void search( String searchQuery ) {
        mSearchQuery = searchQuery;
        // The query is stored either way, but with no connection nothing is sent and the current
        // results stay on screen with no message.
        if (getBaseActivity().isInternetAvailable()) {
            getUsersOnline();
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews( View view ) {
        mainContainerFrameLayout = ( FrameLayout ) view.findViewById(R.id.frm_main_container);
        noSearchResultsLinearLayout = ( LinearLayout ) view.findViewById( R.id.lnr_no_search_results );
        usersRecyclerView = ( RecyclerView ) view.findViewById(R.id.rclr_search_users);
        nothingToShowTextView = ( TextView ) view.findViewById( R.id.txt_nothing_to_show );
        setColors();
    }

    void setColors() {
        mainContainerFrameLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        nothingToShowTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
    }

    @Override
    public void attachListeners() {

    }

    Response.Listener<SearchUserResponse> searchUsersListener = new Response.Listener<SearchUserResponse>() {
        @Override
        public void onResponse(SearchUserResponse response) {
            // Closes the dialog opened in getUsersOnline before showing the results.
            getBaseActivity().hideProgressDialog();
            updateUI(response);
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The results shown before the failed search are left in place.
            getBaseActivity().hideProgressDialog();
            Toast.makeText(getContext(), R.string.general_error_msg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onClick(View view) {
        //get the child position clicked
        int pos = usersRecyclerView.getChildAdapterPosition(view);
        //get the corresponding object.
        SearchUserDataModel data = mAdapter.getItemByPosition(pos);
        // This fragment is handed to the adapter in updateUI as the click listener, and the host
        // callback only runs while attached.
        if ( mListener != null ) {
            mListener.onFragmentInteraction( data.getId(),data.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike ScheduleFragment, the search bar is shown on every resume.
        getBaseActivity().showSearch();
    }

    private void updateUI(SearchUserResponse response) {
        // A null response, null data or an empty list all lead to the no-results view.
        if ( response != null && response.getData() != null && response.getData().size() > 0 ) {
            usersRecyclerView.setVisibility( View.VISIBLE );
            noSearchResultsLinearLayout.setVisibility(View.GONE);

            // The layout manager is set only once, together with the adapter; later searches just
            // swap the dataset.
            if ( mAdapter == null ) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                usersRecyclerView.setLayoutManager(layoutManager);

                mAdapter = new SearchUsersRecyclerViewAdapter( response.getData(), this );
                usersRecyclerView.setAdapter( mAdapter );
            } else {
                mAdapter.setDataset(response.getData());
            }

            mAdapter.notifyDataSetChanged();

        } else {
            usersRecyclerView.setVisibility( View.GONE );

            noSearchResultsLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if ( mSearchRequest != null ) {
            mSearchRequest.cancel();
            // The dialog is hidden here because a cancelled request calls neither listener, which
            // would otherwise leave it open.
            getBaseActivity().hideProgressDialog();
        }
    }

    /**
     * Host-side callback that receives the id and name of the user tapped in the results.
     */
    public interface OnSearchMyScheduleFragmentInteractionListener {
        void onFragmentInteraction( int userId, String userName );
    }

}
