/*
 * Shows the stored greeting_card pages in a grid once OverviewActivityUtils reports them ready.
 * initViews has to run first: it looks up the toolbar title in the database, builds
 * mOverviewActivityUtils with that title and this listener, and attaches an empty adapter. Only
 * then does onCreate ask for the pages. onPagesReady reads the stored pages from the database into
 * the adapter, so the grid shows what the cache holds. onDestroy releases the helper.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.mibevo.internal.R;
import com.mibevo.internal.adapters.GreetingCardsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.OverviewActivityUtils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Grid of the "greeting_card" pages, loaded through OverviewActivityUtils: fetched and cached when
 * online, read from the cache otherwise. A card opens GreetingCardDetailsActivity (through the
 * adapter).
 */
public class GreetingCardsActivity extends BaseActivity implements OverviewActivityUtils.NetworkResponseListener {
    /**
     * The same page type drives the title lookup, the fetch and the reload, so all three refer to
     * the same pages.
     */
    private static final String PAGE_TYPE = "greeting_card";
    private GreetingCardsAdapter mAdapter;
    private OverviewActivityUtils mOverviewActivityUtils;

    public static void start(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        weakReference.get().startActivity(new Intent(weakReference.get(), GreetingCardsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_cards);
        initViews();
        try {
            // A database error here is only logged, and the grid stays empty.
            mOverviewActivityUtils.getPages(PAGE_TYPE, "1");
        } catch (SQLException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The app name stays as the title if the lookup below throws.
        String title = getString(R.string.app_name);
        try {
            title = getDatabaseManager().getPageNameByPageType(PAGE_TYPE);
        } catch (SQLException e) {
            Logger.error(TAG, "exception");
        }
        setTitleForToolBar(title);
        // Built after the lookup because it needs the resolved title.
        mOverviewActivityUtils = new OverviewActivityUtils(this, title, this);
        mAdapter = new GreetingCardsAdapter(this, new ArrayList<Page>());
        ((GridView) findViewById(R.id.gv_greeting_cards)).setAdapter(mAdapter);
    }

    @Override
    public void attachViewsListeners() {
    }

    @Override
    public void onPagesReady(int pageCount) {
        try {
            // Reads from the database rather than from a response, so cached pages show the same
            // way online and offline.
            mAdapter.addAll(getDatabaseManager().getListOfPagesByPageType(PAGE_TYPE));
        } catch (SQLException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onEmptyPages() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOverviewActivityUtils.onDestroy();
    }
}
