package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ContentBody;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the "currency" pages, each with its title and its contents (the rates): fetched and
 * cached when online, read from the cache otherwise.
 */
public class CurrencyConverterActivity extends BaseActivity {
    private static final String PAGE_TYPE = "currency";
    private ArrayAdapter<String> mAdapter;

    public static void start(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        weakReference.get().startActivity(new Intent(weakReference.get(), CurrencyConverterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_converter);
        initViews();
        getCurrencies();
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            setTitleForToolBar(getDatabaseManager().getPageNameByPageType(PAGE_TYPE));
        } catch (SQLException e) {
            Logger.error(TAG, "exception");
        }
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_currencies)).setAdapter(mAdapter);
    }

    @Override
    public void attachViewsListeners() {
    }

    private void showCurrencies(List<Page> pages) {
        for (Page page : pages) {
            StringBuilder text = new StringBuilder(page.title != null ? page.title : "");
            for (ContentBody content : page.contentArrayList)
                text.append('\n').append(content.body);
            mAdapter.add(text.toString());
        }
    }

    private void getCurrencies() {
        if (!isInternetAvailable()) {
            try {
                showCurrencies(getDatabaseManager().getListOfPagesByPageType(PAGE_TYPE));
            } catch (SQLException e) {
                Logger.error(TAG, e.getMessage());
            }
            return;
        }
        showProgress();
        NetworkManager.getInstance().getPage(PAGE_TYPE, "1", "", new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                hideProgress();
                if (response.pageResponse.isEmpty())
                    return;
                ArrayList<Page> pages = response.pageResponse.get(0).pageArrayList;
                showCurrencies(pages);
                try {
                    getDatabaseManager().deletePageContent(PAGE_TYPE);
                    getDatabaseManager().savePages(pages);
                } catch (SQLException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                showToast(getString(R.string.error_no_internet_connection));
            }
        }).setTag(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest(TAG);
    }
}
