package com.mibevo.internal.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mibevo.internal.R;

/**
 * Base of the screens that host one fragment in R.id.main_fragment, with a back arrow in the
 * toolbar. setupToolbar runs once the layout is set.
 */
public abstract class BaseDetailsActivity extends BaseActivity {

    public abstract void setupToolbar();

    @Override
    public void setContentView(int layoutResID) {
        // super sets up the toolbar first, and home-as-up is enabled only if an action bar
        // resulted. setupToolbar runs last so that its title lands in the toolbar just found.
        super.setContentView(layoutResID);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupToolbar();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void attachViewsListeners() {
    }

    /**
     * A null bundle leaves the fragment's arguments as they are.
     */
    protected void addFragment(Bundle bundle, Fragment fragment) {
        if (bundle != null)
            fragment.setArguments(bundle);
        // Not added to the back stack, so Back finishes the activity rather than emptying the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
    }
}
