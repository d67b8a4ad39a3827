/*
 * Shows a NewsDetailsFragment whose arguments depend on the "parent_fragment" code in the intent
 * extras. Codes 1 and 3 pass the code and the "news" Page. Code 4 passes all extras unchanged. Any
 * other code, including a missing key, adds no fragment.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.NewsDetailsFragment;
import com.mibevo.internal.model.Page;

public class NewsDetailsActivity extends BaseDetailsActivity
{
    @Override
    public void initViews()
    {

    }

    @Override
    public void setupToolbar()
    {
    }

    @Override
    public void attachViewsListeners()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        getInitialValues();
    }

    private void getInitialValues()
    {
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            // getInt returns 0 for a missing key, so an intent without "parent_fragment" matches
            // none of these branches.
            if (getIntent().getExtras().getInt("parent_fragment") == 1)
                setupFragmentNews(getIntent().getExtras().getInt("parent_fragment"),
                        getIntent().getExtras().getParcelable("news"));
            else if (getIntent().getExtras().getInt("parent_fragment") == 3)
            {
                setupFragmentNews(getIntent().getExtras().getInt("parent_fragment"),
                        getIntent().getExtras().getParcelable("news"));
            }
            else if (getIntent().getExtras().getInt("parent_fragment") == 4)
            {

                NewsDetailsFragment newsDetailsFragment = new NewsDetailsFragment();
                // The whole extras bundle becomes the fragment's arguments, so every key the
                // caller set reaches the fragment as it is.
                addFragment(getIntent().getExtras(),newsDetailsFragment);
            }


        }
    }

    /**
     * Builds arguments that carry the parent code and a post id instead of a Page, then adds a
     * fresh fragment.
     */
    private void setupFragmentFeed(int code, int postId)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("parent_fragment", code);
        bundle.putInt("postId", postId);
        addFragment(bundle,new NewsDetailsFragment());
    }

    /**
     * Same as the two-argument variant, but it also stores the page type under NewsActivity's
     * PAGE_TYPE_MENU key.
     */
    private void setupFragmentFeed(int code, int postId,String TYPE)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("parent_fragment", code);
        bundle.putInt("postId", postId);
        bundle.putString(NewsActivity.PAGE_TYPE_MENU, TYPE);
        addFragment(bundle,new NewsDetailsFragment());
    }


    private void setupFragmentNews(int code,Page news)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("parent_fragment", code);
        bundle.putParcelable("news", news);
        addFragment(bundle,new NewsDetailsFragment());
    }
}
