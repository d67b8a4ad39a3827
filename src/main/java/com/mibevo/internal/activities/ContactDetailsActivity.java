package com.mibevo.internal.activities;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.ContactDetailsFragment;

/**
 * Hosts ContactDetailsFragment with the contact Page passed as "product"; the fragment sets the
 * title.
 */
public class ContactDetailsActivity extends BaseDetailsActivity {

    @Override
    public void setupToolbar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // All extras are passed; the fragment reads the contact Page from "product". This is done
        // on a fresh start only.
        if (savedInstanceState == null)
            addFragment(getIntent().getExtras(), new ContactDetailsFragment());
    }
}
