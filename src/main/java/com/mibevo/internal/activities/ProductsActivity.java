/*
 * Hosts product detail fragments in a back stack and sends search queries to the fragment on top.
 * The first fragment is added only on a fresh start, and the top fragment is found through the
 * name of the last back-stack entry.
 */
package com.mibevo.internal.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.fragments.ProductDetailsFragment;
import com.mibevo.internal.logging.Logger;

public class ProductsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        getDatabaseManager().getPageTypeDao();
        // After recreation the fragment manager restores the back stack, so the fragment is added
        // only when there is no saved state.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
            addFragmentToBackStack(fragmentManager, R.id.main_fragment, productDetailsFragment, false, true);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // getActiveFragment returns null when the back stack is empty.
            getActiveFragment().onSearch(intent.getStringExtra(SearchManager.QUERY));
        }
    }


    /**
     * @return top fragment
     */
    public BaseListFragment getActiveFragment() {
        BaseListFragment activeFragment;
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            activeFragment = null;
            Logger.error(TAG, "No fragment on top");
        } else {
            // The last entry's name is used as a fragment tag, so this finds the fragment only
            // when entries are named with their fragment's tag.
            String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager()
                    .getBackStackEntryCount() - 1).getName();
            activeFragment = (BaseListFragment) getSupportFragmentManager().findFragmentByTag(tag);
        }
        return activeFragment;
    }

}
