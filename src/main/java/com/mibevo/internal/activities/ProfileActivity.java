/*
 * Shows a user profile by handing a ViewProfileFragment the "profile_id" from the intent extras,
 * with a flag that marks it as hosted by this activity, and sets the toolbar title.
 */
package com.mibevo.internal.activities;

import android.app.Dialog;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.ViewProfileFragment;

public class ProfileActivity extends BaseDetailsActivity {
    Dialog mDialog;

    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.view_profile_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_viewer);
        getInitialValues();
        setupToolbar();
    }

    private void getInitialValues() {
        // If the intent has no extras, no fragment is added; if "profile_id" is missing, getInt
        // passes 0.
        if (getIntent() != null && getIntent().getExtras() != null)
            setupFragment(getIntent().getExtras().getInt("profile_id"));
    }

    private void setupFragment(int id) {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putInt("profile_id", id);
        fragmentBundle.putBoolean(ViewProfileFragment.COME_FROM_PROFILE_HOSTED_ACTIVITY, true);
        ViewProfileFragment viewProfileFragment = new ViewProfileFragment();
        addFragment(fragmentBundle, viewProfileFragment);
    }
}
