/*
 * Shows product details by handing a ProductDetailsFragment the arguments read from the launch
 * intent. The "parent_fragment" extra selects what is passed on: a parcelable product for values 1
 * and 2, or a post id for value 4. The chosen builder copies those values, with "is_public", into
 * the fragment's bundle and adds it through addFragment.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.ProductDetailsFragment;
import com.mibevo.internal.model.Page;

public class ProductDetailsActivity extends BaseDetailsActivity {
    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    public void setupToolbar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_details);
        getInitialValues();
    }

    private void getInitialValues() {
        // getExtras() must be non-null here. Values 1 and 2 take the same branch, and any value
        // other than 1, 2 or 4 adds no fragment.
        if (getIntent().getExtras().getInt("parent_fragment") == 1)
            setupFragmentNews(getIntent().getExtras().getInt("parent_fragment"), getIntent().getExtras().getParcelable("product"), getIntent().getExtras().getString("is_public"));
        else if (getIntent().getExtras().getInt("parent_fragment") == 2)
            setupFragmentNews(getIntent().getExtras().getInt("parent_fragment"), getIntent().getExtras().getParcelable("product"), getIntent().getExtras().getString("is_public"));
        else if (getIntent().getExtras().getInt("parent_fragment") == 4)
            setupFragmentFeed(getIntent().getExtras().getInt("parent_fragment"), getIntent().getExtras().getInt("postId"), getIntent().getExtras().getString("is_public"));
    }

    /**
     * Feed items pass only the post id, so the fragment gets no product object on this path.
     */
    private void setupFragmentFeed(int fragmentId, int post_id, String isPublic) {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putInt("parent_fragment", fragmentId);
        fragmentBundle.putInt("postId", post_id);
        fragmentBundle.putString("is_public", isPublic);
        ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
        addFragment(fragmentBundle, productDetailsFragment);
    }

    private void setupFragmentNews(int fragmentId, Page product, String isPublic) {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putInt("parent_fragment", fragmentId);
        fragmentBundle.putParcelable("product", product);
        fragmentBundle.putString("is_public", isPublic);
        ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
        addFragment(fragmentBundle, productDetailsFragment);
    }


}
