/*
 * Loads the currency pages through OverviewActivityUtils, which reports back to onPagesReady, and
 * fills two spinners from one shared adapter whose entries line up index by index with mRates. A
 * conversion runs when the convert button is clicked, reading the amount field and the two
 * selected positions. onCreate must call initViews before getPages, because getPages uses the
 * helper that initViews creates; the helper is released in onDestroy.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ContentBody;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.OverviewActivityUtils;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Converts an amount between the currencies of the "currency" pages, loaded through
 * OverviewActivityUtils: fetched and cached when online, read from the cache otherwise. Each page
 * is one currency: its title the code, its description the value of one unit in the base
 * currency (whose own page has rate 1).
 */
public class CurrencyConverterActivity extends BaseActivity implements OverviewActivityUtils.NetworkResponseListener, View.OnClickListener {
    private static final String PAGE_TYPE = "currency";
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with mAdapter: a rate is added only together with its title, so position i of
     * either spinner indexes rate i.
     */
    private final ArrayList<Double> mRates = new ArrayList<>();
    private OverviewActivityUtils mOverviewActivityUtils;
    private ATCEditText mAmountEditText;
    private Spinner mFromSpinner;
    private Spinner mToSpinner;
    private ATCTextView mResultTextView;

    public static void start(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        weakReference.get().startActivity(new Intent(weakReference.get(), CurrencyConverterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_converter);
        initViews();
        attachViewsListeners();
        try {
            mOverviewActivityUtils.getPages(PAGE_TYPE, "1");
        } catch (SQLException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fallback title used when the page name cannot be read.
        String title = getString(R.string.app_name);
        try {
            title = getDatabaseManager().getPageNameByPageType(PAGE_TYPE);
        } catch (SQLException e) {
            Logger.error(TAG, "exception");
        }
        setTitleForToolBar(title);
        // The helper gets the same title as the toolbar and this activity as its listener.
        mOverviewActivityUtils = new OverviewActivityUtils(this, title, this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAmountEditText = (ATCEditText) findViewById(R.id.et_amount);
        mFromSpinner = (Spinner) findViewById(R.id.spinner_currency_from);
        mToSpinner = (Spinner) findViewById(R.id.spinner_currency_to);
        mResultTextView = (ATCTextView) findViewById(R.id.tv_currency_result);
        mFromSpinner.setAdapter(mAdapter);
        mToSpinner.setAdapter(mAdapter);
    }

    @Override
    public void attachViewsListeners() {
        findViewById(R.id.btn_convert).setOnClickListener(this);
    }

    /**
     * Shows amount x rate(from) / rate(to); an amount that is empty or no number is refused on the
     * field and clears the result.
     */
    @Override
    public void onClick(View view) {
        String amountText = mAmountEditText.getText().toString().trim();
        double amount;
        try {
            // Accepts anything Double.parseDouble reads, such as "2.5" or "1e3"; the input is
            // already trimmed, so an empty field fails and lands in the catch.
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            mAmountEditText.setError(getString(R.string.currency_converter_empty_amount));
            mResultTextView.setText("");
            return;
        }
        int from = mFromSpinner.getSelectedItemPosition();
        int to = mToSpinner.getSelectedItemPosition();
        // A position is -1 when the adapter is empty, as before the pages arrive; the click then
        // does nothing.
        if (from < 0 || to < 0) {
            return;
        }
        // Rates are base units per unit, so 10 of a currency at rate 2 converted into one at rate
        // 0.5 gives 10 x 2 / 0.5 = 40. The amount shown is the trimmed input, not the parsed
        // number.
        mResultTextView.setText(getString(R.string.currency_converter_result, amountText, mAdapter.getItem(from),
                amount * mRates.get(from) / mRates.get(to), mAdapter.getItem(to)));
    }

    @Override
    public void onPagesReady(int pageCount) {
        try {
            // Reads the cached pages back from the database rather than from the callback; the
            // page count is not used.
            for (Page page : getDatabaseManager().getListOfPagesByPageType(PAGE_TYPE)) {
                for (ContentBody content : page.contentArrayList) {
                    if (content.isDescriptionText()) {
                        try {
                            // Each description block that parses adds a rate and its title
                            // together; a block that doesn't parse adds neither, so the two lists
                            // stay aligned.
                            mRates.add(Double.parseDouble(content.body.trim()));
                            mAdapter.add(page.title);
                        } catch (NumberFormatException e) {
                            Logger.error(TAG, "no rate for " + page.title);
                        }
                    }
                }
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
