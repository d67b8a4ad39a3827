/*
 * Opens a schedule screen for one searched user. start puts the user id and name into the intent,
 * and onCreate reads them back with 0 as the id default. initViews then titles the toolbar with
 * the name and adds a ScheduleFragment under a fixed tag.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.ScheduleFragment;

import java.lang.ref.WeakReference;

public class SearchedUserScheduleActivity extends BaseActivity {

    private static final String USER_ID_EXTRA = "user_id_extra";
    private static final String USER_NAME_EXTRA = "user_name_extra";
    private int mUserId;
    private String mUserName;

    @Override
    public void initViews() {
        setTitleForToolBar(mUserName);
        // The tag check keeps a recreated activity, whose fragment manager restores the earlier
        // fragment, from adding a second copy.
        if (getSupportFragmentManager().findFragmentByTag("search_user_schedule") == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_fragment, ScheduleFragment.newInstance(mUserId, mUserName, false), "search_user_schedule")
                    .commit();
        }
    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searched_user_schedule);
        // A missing id extra gives 0 and a missing name gives null; both are read before initViews
        // uses them.
        mUserId = getIntent().getIntExtra(USER_ID_EXTRA, 0);
        mUserName = getIntent().getStringExtra(USER_NAME_EXTRA);
        initViews();
    }

    public static void start(Context context, int userId, String userName) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        Intent intent = new Intent(weakReference.get(), SearchedUserScheduleActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.putExtra(USER_NAME_EXTRA, userName);
        weakReference.get().startActivity(intent);
    }
}
