/*
 * Shows a training program list chosen by a type string passed as an intent extra. start() puts
 * the type into the intent. initViews looks up the toolbar title for that type in the local
 * database, and getInitialValues passes the same type to a TrainingProgramFragment. setupToolbar
 * is left empty because the title is set in initViews.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.TrainingProgramFragment;
import com.mibevo.internal.logging.Logger;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

public class TrainingActivity extends BaseDetailsActivity {
    public static final String PAGE_TYPE_MENU = "type";
    String TYPE;
    private String mTitle;

    /**
     * Puts the type under PAGE_TYPE_MENU, the key that initViews and getInitialValues read back.
     */
    public static void start(Context context, String type) {
        WeakReference<Context> weakReference = new WeakReference<Context>(context);
        Intent intent = new Intent(weakReference.get(), TrainingActivity.class);
        intent.putExtra(PAGE_TYPE_MENU, type);
        weakReference.get().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        initViews();
        getInitialValues();
    }

    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Without extras TYPE stays null, and that null is what the page-name lookup receives.
        if (bundle != null)
            TYPE = bundle.getString(PAGE_TYPE_MENU);
        try {
            mTitle = getDatabaseManager().getPageNameByPageType(TYPE);
        } catch (SQLException exc) {
            Logger.error(TAG, "exception");
            exc.printStackTrace();
        }
        setTitleForToolBar(mTitle);
    }

    @Override
    public void setupToolbar() {
    }

    private void getInitialValues() {
        // The fragment is only added when the intent has extras, so a bare intent leaves the
        // content area empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            setupFragment(getIntent().getExtras().getString(PAGE_TYPE_MENU));
        }
    }

    private void setupFragment(String type) {
        Bundle mBundle = new Bundle();
        mBundle.putString(PAGE_TYPE_MENU, type);
        TrainingProgramFragment mFragment = new TrainingProgramFragment();
        mFragment.setArguments(mBundle);
        addFragment(mBundle, mFragment);
    }

}
