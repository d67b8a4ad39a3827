/*
 * onCreate shows ScheduleFragment for the stored user id, and onNewIntent sends each search query
 * to the search fragment, creating it on the back stack the first time. That fragment reports a
 * picked user through onFragmentInteraction, which opens that user's schedule in its own activity.
 */
package com.mibevo.internal.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.ScheduleFragment;
import com.mibevo.internal.fragments.SearchMyScheduleFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.utilities.ATCPrefManager;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

/**
 * The user's own weekly schedule with a user search: a query shows SearchMyScheduleFragment over
 * the schedule, and a found user's schedule opens in SearchedUserScheduleActivity.
 */
public class MyScheduleActivity extends BaseDetailsActivity
        implements SearchMyScheduleFragment.OnSearchMyScheduleFragmentInteractionListener {

    public static void start(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        weakReference.get().startActivity(new Intent(weakReference.get(), MyScheduleActivity.class));
    }

    @Override
    public void setupToolbar() {
        // The title is the page name stored for the "myschedule" page type; on SQLException only
        // an error is logged and no title is set.
        try {
            setTitleForToolBar(getDatabaseManager().getPageNameByPageType("myschedule"));
        } catch (SQLException e) {
            Logger.error(TAG, "exception");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // getUserId gives 0 when no user id was stored.
        if (savedInstanceState == null)
            addFragment(null, ScheduleFragment.newInstance(ATCPrefManager.getUserId(this), null, true));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only search intents are handled; any other intent delivered to this running instance is
        // ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            SearchMyScheduleFragment searchFragment = (SearchMyScheduleFragment) getSupportFragmentManager()
                    .findFragmentByTag(SearchMyScheduleFragment.class.getSimpleName());
            // An existing fragment with that tag re-runs the search in place, so repeated queries
            // do not stack one search screen per query.
            if (searchFragment != null)
                searchFragment.search(query);
            else
                addFragmentToBackStack(getSupportFragmentManager(), R.id.main_fragment,
                        SearchMyScheduleFragment.newInstance(query), false, true);
        }
    }

    @Override
    public void onFragmentInteraction(int userId, String userName) {
        SearchedUserScheduleActivity.start(this, userId, userName);
    }
}
