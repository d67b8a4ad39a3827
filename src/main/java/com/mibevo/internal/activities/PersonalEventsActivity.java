/*
 * Hosts a single personal events list fragment and passes search queries to it. The up button is
 * enabled in the action bar, and search intents delivered to the running activity go to the
 * fragment found by its tag.
 */
package com.mibevo.internal.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.fragments.PersonalEventsFragment;

import java.lang.ref.WeakReference;

public class PersonalEventsActivity extends BaseActivity {

    @Override
    public void initViews() {
        // The fragment manager restores added fragments when the activity is recreated, so the tag
        // lookup stops a second copy being added.
        if (getSupportFragmentManager().findFragmentByTag(PersonalEventsFragment.TAG) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frm_container, new PersonalEventsFragment(), PersonalEventsFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("onsearch", "Onsssearch ");
        // Only search intents are handled; when the fragment is not attached the query is dropped.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            if (getActiveFragment() != null)
                getActiveFragment().onSearch(intent.getStringExtra(SearchManager.QUERY));
        }
    }


    /**
     * @return the personal events fragment, or null if it is not attached
     */
    private BaseListFragment getActiveFragment() {
        return (BaseListFragment) getSupportFragmentManager().findFragmentByTag(PersonalEventsFragment.TAG);

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_events);
        initViews();
        // These calls come after setContentView and initViews, so they rely on an action bar being
        // available by then.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens the activity with no extras.
     */
    public static void start(Context context) {
        WeakReference<Context> weakContext = new WeakReference<>(context);
        Intent intent = new Intent(weakContext.get(), PersonalEventsActivity.class);
        weakContext.get().startActivity(intent);
    }

}
