/*
 * start() packs the category id and optional name into the intent; setupToolbar reads the name
 * back as the title, and onCreate builds the details fragment from the id on a fresh start.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.MyDataCategoryDetailsFragment;
import com.mibevo.internal.model.MyDataCategory;

import java.lang.ref.WeakReference;

/**
 * Hosts MyDataCategoryDetailsFragment for a category id. The category's name, when known, is the
 * first title; the fragment replaces it with the name in the loaded data.
 */
public class MyDataCategoryDetailActivity extends BaseDetailsActivity {
    private static final String CATEGORY_ID_EXTRA = "category_id";
    private static final String CATEGORY_NAME_EXTRA = "category_name";

    /**
     * category may be null: the name extra is then null and only the fragment sets a title; the id
     * comes from categoryId, not from category.
     */
    public static void start(Context context, MyDataCategory category, int categoryId) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        Intent intent = new Intent(weakReference.get(), MyDataCategoryDetailActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA, categoryId);
        intent.putExtra(CATEGORY_NAME_EXTRA, category != null ? category.getName() : null);
        weakReference.get().startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleForToolBar(getIntent().getStringExtra(CATEGORY_NAME_EXTRA));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Skipped on restore, when the fragment is brought back; a missing id extra reads as 0.
        if (savedInstanceState == null)
            addFragment(null, MyDataCategoryDetailsFragment.newInstance(getIntent().getIntExtra(CATEGORY_ID_EXTRA, 0)));
    }
}
