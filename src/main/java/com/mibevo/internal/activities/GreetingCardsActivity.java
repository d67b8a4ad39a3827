package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.GreetingCardsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Grid of the "greeting_card" pages: fetched and cached when online, read from the cache
 * otherwise. A card opens GreetingCardDetailsActivity (through the adapter).
 */
public class GreetingCardsActivity extends BaseActivity {
    private static final String PAGE_TYPE = "greeting_card";
    private GreetingCardsAdapter mAdapter;

    public static void start(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        weakReference.get().startActivity(new Intent(weakReference.get(), GreetingCardsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_cards);
        initViews();
        getCards();
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            setTitleForToolBar(getDatabaseManager().getPageNameByPageType(PAGE_TYPE));
        } catch (SQLException e) {
            Logger.error(TAG, "exception");
        }
        mAdapter = new GreetingCardsAdapter(this, new ArrayList<Page>());
        ((GridView) findViewById(R.id.gv_greeting_cards)).setAdapter(mAdapter);
    }

    @Override
    public void attachViewsListeners() {
    }

    private void getCards() {
        if (!isInternetAvailable()) {
            try {
                mAdapter.addAll(getDatabaseManager().getListOfPagesByPageType(PAGE_TYPE));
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
                mAdapter.addAll(pages);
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
