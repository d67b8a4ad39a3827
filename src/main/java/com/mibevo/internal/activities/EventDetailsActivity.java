package com.mibevo.internal.activities;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.EventDetailsFragment;

/**
 * Hosts EventDetailsFragment with the intent's extras: the event Page ("product") with its
 * "parent_fragment", or, from a notification (parent_fragment 4), the event's "postId". The
 * toolbar holds the share icon the fragment uses.
 */
public class EventDetailsActivity extends BaseDetailsActivity {

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.event_details_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is used instead of the shared host because its toolbar carries the share
        // icon that the fragment uses.
        setContentView(R.layout.activity_event_info);
        // Only on a fresh start, so a recreated screen keeps its restored fragment.
        if (savedInstanceState == null)
            addFragment(getIntent().getExtras(), new EventDetailsFragment());
    }
}
