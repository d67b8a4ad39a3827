/*
 * Displays one content page loaded from the database. It shows either the page whose id was passed
 * through newInstance arguments or, when no id was given, the page of the type held by
 * OverviewActivity. Arguments are read in onCreate, and the lookup runs in onActivityCreated. Its
 * result goes to onPageReady, which sets the toolbar title and renders the page through the
 * inherited createPageView. SQL, index and null errors from loading are logged instead of thrown.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.OverviewActivity;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;

import java.sql.SQLException;

public class AboutFragment extends BaseContentFragment {

    public static final String ID_ARG = "id_arg";
    public static final String TITLE_ARG = "title_arg";
    private static String sPageNumber = "1";
    /**
     * -1 means no id was supplied, and it selects the first-page lookup in onActivityCreated.
     */
    private int mPageId = -1;
    private String mPageTitle = "Overview";

    /**
     * Stores id and title in the arguments bundle, which the framework keeps and reapplies when it
     * recreates the fragment.
     */
    public static AboutFragment newInstance(int id, String title) {
        Bundle bundle = new Bundle();
        AboutFragment aboutFragment = new AboutFragment();
        bundle.putInt(ID_ARG, id);
        bundle.putString(TITLE_ARG, title);
        aboutFragment.setArguments(bundle);
        return aboutFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With arguments present, getInt returns 0 when the key is missing, so only a fragment
            // built without arguments keeps -1.
            mPageId = getArguments().getInt(ID_ARG);
            mPageTitle = getArguments().getString(TITLE_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        initViews(view);
        attachListeners();
        return view;
    }

    @Override
    public void attachListeners() {

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Either lookup can fail on a missing page or database error; the catch logs it so the
        // screen stays up without content.
        try {
            if (mPageId == -1) {
                getFirstPage();
            } else {
                getPageById();
            }
        } catch (SQLException | IndexOutOfBoundsException | NullPointerException e) {
            Logger.error(TAG,"Error "+e.getMessage());
        }

    }

    private void getFirstPage() throws SQLException {
        // Depends on OverviewActivity's static pageType, so the page shown follows whatever that
        // activity last set.
        Page page = getDatabaseManager().getPageByPageType(OverviewActivity.pageType);
        onPageReady(page);
    }

    private void getPageById() throws SQLException {
        Page page = getDatabaseManager().getPageById(mPageId);
        onPageReady(page);
    }


    private void onPageReady(Page page) {
        // The toolbar title comes from OverviewActivity's static title, not from mPageTitle.
        getBaseActivity().setTitleForToolBar(OverviewActivity.mTitle);
        createPageView(page, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves state only for a real id with a non-empty title, so a default first-page fragment
        // saves nothing.
        if (outState != null && mPageId != -1 && !TextUtils.isEmpty(mPageTitle)) {
            outState.putInt(ID_ARG, mPageId);
            outState.putString(TITLE_ARG, mPageTitle);
        }
    }

    /**
     * Resets the toolbar title under memory pressure; the cast requires the host activity to be an
     * OverviewActivity, otherwise it throws ClassCastException.
     */
    @Override
    public void onLowMemory() {
        ((OverviewActivity) getBaseActivity()).setDefaultToolbarTitle();
    }
}
