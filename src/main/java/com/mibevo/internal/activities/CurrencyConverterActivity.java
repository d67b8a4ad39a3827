package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ContentBody;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.OverviewActivityUtils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

/**
 * Lists the "currency" pages, each with its title and its contents (the rates), loaded through
 * OverviewActivityUtils: fetched and cached when online, read from the cache otherwise.
 */
public class CurrencyConverterActivity extends BaseActivity implements OverviewActivityUtils.NetworkResponseListener {
    private static final String PAGE_TYPE = "currency";
    private ArrayAdapter<String> mAdapter;
    private OverviewActivityUtils mOverviewActivityUtils;

    public static void start(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        weakReference.get().startActivity(new Intent(weakReference.get(), CurrencyConverterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_converter);
        initViews();
        try {
            mOverviewActivityUtils.getPages(PAGE_TYPE, "1");
        } catch (SQLException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getString(R.string.app_name);
        try {
            title = getDatabaseManager().getPageNameByPageType(PAGE_TYPE);
        } catch (SQLException e) {
            Logger.error(TAG, "exception");
        }
        setTitleForToolBar(title);
        mOverviewActivityUtils = new OverviewActivityUtils(this, title, this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_currencies)).setAdapter(mAdapter);
    }

    @Override
    public void attachViewsListeners() {
    }

    @Override
    public void onPagesReady(int pageCount) {
        try {
            for (Page page : getDatabaseManager().getListOfPagesByPageType(PAGE_TYPE)) {
                StringBuilder text = new StringBuilder(page.title != null ? page.title : "");
                for (ContentBody content : page.contentArrayList)
                    text.append('\n').append(content.body);
                mAdapter.add(text.toString());
            }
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
