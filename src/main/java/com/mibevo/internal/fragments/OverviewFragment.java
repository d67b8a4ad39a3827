/*
 * Displays the overview items stored in the database for OverviewActivity.pageType as a list of
 * titles in a RecyclerView. A swipe-to-refresh gesture stops its own spinner at once and, when
 * online, asks the hosting OverviewActivity to refresh. The list is then rebuilt from the database
 * when an OverviewTitlesRefreshEvent arrives, which is only while the fragment is registered
 * between onStart and onStop. Tapping a title pushes an AboutFragment for that item onto the back
 * stack. The fragment has to be hosted by OverviewActivity, because several methods cast the base
 * activity to it.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.OverviewActivity;
import com.mibevo.internal.adapters.OverviewTitlesListAdapter;
import com.mibevo.internal.events.OverviewTitlesRefreshEvent;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.OverviewItem;

import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the list of overview titles for the current page type
 */
public class OverviewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OverviewTitlesListAdapter.TitleClickListener {

    private RecyclerView mTitlesRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Inflates the overview layout and fills the list from the database
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_overview, container, false);
        // Initialising all UI components
        initViews(view);
        // Attach Listeners
        attachListeners();
        try {
            // A database error is only logged, leaving the list without an adapter.
            populateOverViewItems();
        } catch (SQLException e) {
            Logger.error(TAG, e.getMessage());
        }
        return view;
    }

    @Override
    public void initViews(final View view) {
        mTitlesRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_overview);
        mTitlesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTitlesRecyclerView.setHasFixedSize(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh_layout);
        view.findViewById(R.id.frame_layout);
    }

    @Override
    public void attachListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void populateOverViewItems() throws SQLException {
        // Each call builds a new adapter from a fresh query instead of updating the existing one.
        setAdapter(getDatabaseManager().getOverviewItemsByPageType(OverviewActivity.pageType));
    }

    private void setAdapter(ArrayList<OverviewItem> overviewItems) {
        final OverviewTitlesListAdapter titlesListAdapter = new OverviewTitlesListAdapter(overviewItems, getActivity(), OverviewFragment.this);
        mTitlesRecyclerView.setAdapter(titlesListAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistering in onStop, so the fragment is registered at
        // most once and gets events only while started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onOverviewItemClicked(OverviewItem overviewItem) {
        AboutFragment aboutFragment = AboutFragment.newInstance(overviewItem.id, overviewItem.title);
        getBaseActivity().addFragmentToBackStack(null, R.id.fragment_container, aboutFragment, false, true);
    }

    @Override
    public void onLowMemory() {
        ((OverviewActivity) getBaseActivity()).setDefaultToolbarTitle();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared through a posted runnable, so it runs on the view's queue after
        // the current refresh callback returns. The real reload happens later, through the refresh
        // event.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (getBaseActivity().isInternetAvailable()) {
            ((OverviewActivity) getBaseActivity()).refresh();
        }
    }

    @Subscribe
    public void onDataRefreshedEvent(OverviewTitlesRefreshEvent overviewTitlesRefreshEvent) {
        // With the default subscription mode the handler is created on whichever thread posts the
        // event, and that thread must have a Looper. The reload from the database then runs 30 ms
        // later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    populateOverViewItems();
                } catch (SQLException e) {
                    Logger.error(TAG,e.getMessage());
                }
            }
        }, 30);

    }
}
