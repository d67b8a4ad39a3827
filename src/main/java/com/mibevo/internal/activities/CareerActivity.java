/*
 * Opens the careers list under a title read from the database for the page type given in the
 * intent; CareersFragment is added once into the container.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.CareersFragment;
import com.mibevo.internal.logging.Logger;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

/**
 * Hosts CareersFragment; the title is the name of the page type passed under PAGE_TYPE_MENU.
 */
public class CareerActivity extends BaseDetailsActivity {
    public static final String PAGE_TYPE_MENU = "type";

    /**
     * The type is stored under PAGE_TYPE_MENU for setupToolbar to look up.
     */
    public static void start(Context context, String type) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        Intent intent = new Intent(weakReference.get(), CareerActivity.class);
        intent.putExtra(PAGE_TYPE_MENU, type);
        weakReference.get().startActivity(intent);
    }

    /**
     * Called from setContentView in BaseDetailsActivity, so the database is read before the
     * fragment is added; if the read fails the title is left unchanged.
     */
    @Override
    public void setupToolbar() {
        try {
            setTitleForToolBar(getDatabaseManager().getPageNameByPageType(getIntent().getStringExtra(PAGE_TYPE_MENU)));
        } catch (SQLException e) {
            Logger.error(TAG, "exception");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        if (savedInstanceState == null)
            addFragment(null, new CareersFragment());
    }
}
