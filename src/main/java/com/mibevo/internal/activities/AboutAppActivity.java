/*
 * Shows the about-app screen: the layout's toolbar gets the about title, and AboutAppFragment is
 * added once into the fragment container.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.AboutAppFragment;

/**
 * Hosts AboutAppFragment; opened from the settings list.
 */
public class AboutAppActivity extends BaseDetailsActivity {

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.about_app_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null)
            addFragment(null, new AboutAppFragment());
    }
}
