/*
 * Opens a details screen that hosts BirthDayFragment, with a back arrow and no title of its own;
 * the fragment fills in the title from its page type.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.BirthDayFragment;

import java.lang.ref.WeakReference;

/**
 * Hosts BirthDayFragment, which sets the title from the "birthday" page type.
 */
public class BirthdayActivity extends BaseDetailsActivity {

    public static void start(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        weakReference.get().startActivity(new Intent(weakReference.get(), BirthdayActivity.class));
    }

    /**
     * Left empty because the title comes from BirthDayFragment.
     */
    @Override
    public void setupToolbar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Skipped on recreation, when the restored fragment is already in the container.
        if (savedInstanceState == null)
            addFragment(null, new BirthDayFragment());
    }
}
