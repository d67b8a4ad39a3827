/*
 * onCreate puts the list fragment in the shared host layout and hands it the launching intent's
 * extras unchanged as arguments; the toolbar title is a fixed string.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.MedicalNetworkListFragment;

/**
 * Hosts MedicalNetworkListFragment with the search filters MedicalNetworkFragment put in the
 * intent.
 */
public class MedicalNetworkListActivity extends BaseDetailsActivity {

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.medical_network_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Skipped on restore, where the fragment already comes back.
        if (savedInstanceState == null)
            addFragment(getIntent().getExtras(), new MedicalNetworkListFragment());
    }
}
