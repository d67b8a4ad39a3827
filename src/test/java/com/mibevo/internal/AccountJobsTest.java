package com.mibevo.internal;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.mibevo.internal.activities.FeedsActivity;

import org.junit.Test;

/**
 * Account and session jobs, from the app's start against the backend stand-in.
 */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void logInFromTheStartOpensTheFeed() {
        final FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        waitUntil("the feed to load", () -> {
            ListView list = (ListView) feeds.findViewById(R.id.template_ListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        ListView list = (ListView) feeds.findViewById(R.id.template_ListView);
        assertTrue(list.getAdapter().getCount() >= 3);
    }
}
