/*
 * Lists the users who liked a post: the post id and like total from the intent go to a new
 * LikesFragment.
 */
package com.mibevo.internal.activities.activity_details;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseDetailsActivity;
import com.mibevo.internal.fragments.LikesFragment;

/**
 * Class to show all user who likes post.
 */
public class LikesActivity extends BaseDetailsActivity {

    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    /**
     * Empty, so this activity sets no toolbar title itself.
     */
    @Override
    public void setupToolbar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        getInitialValues();
    }

    /**
     * Missing extras read as 0, and with no extras at all no fragment is added.
     */
    private void getInitialValues() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            int postId = getIntent().getExtras().getInt("postId");
            int totalLikes = getIntent().getExtras().getInt("totalLikes");
            setupFragment(postId, totalLikes);

        }

    }

    private void setupFragment(int postId, int totalLikes) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("postId", postId);
        mBundle.putInt("totalLikes", totalLikes);
        LikesFragment mFragment = new LikesFragment();
        addFragment(mBundle, mFragment);
    }
}
