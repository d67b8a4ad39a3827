/*
 * Displays the static fragment_employee_book_empty_state layout and nothing else. onCreateView
 * only inflates it and calls initViews. The initViews, attachListeners and onLowMemory overrides
 * are all empty, so the fragment keeps no state and reacts to no input.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;

/**
 * This fragment handles empty states of employee book feature
 */
public class EmployeeBookEmptyStateFragment extends BaseFragment {

    public EmployeeBookEmptyStateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_employee_book_empty_state, container, false);
        initViews(rootView);
        return rootView;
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
}
