/*
 * Opens a blank post editor by adding a NewPostFragment and setting the toolbar title.
 */
package com.mibevo.internal.activities.activity_details;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseDetailsActivity;
import com.mibevo.internal.fragments.NewPostFragment;

/**
 * New Post class
 */
public class NewPostActivity extends BaseDetailsActivity {

    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.new_post_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        setupFragment();
        setupToolbar();
    }

    /**
     * No data is needed for a new post, so null goes in as the bundle.
     */
    private void setupFragment() {
        NewPostFragment mFragment = new NewPostFragment();
        addFragment(null, mFragment);
    }
}
