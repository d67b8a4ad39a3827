/*
 * Opens the post editor: onCreate reads the post id, body, images count and roles from the intent
 * and passes them under the same keys to a new EditPostFragment, then sets the toolbar title.
 */
package com.mibevo.internal.activities.activity_details;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseDetailsActivity;
import com.mibevo.internal.fragments.EditPostFragment;

/**
 * Edit Post class
 */
public class EditPostActivity extends BaseDetailsActivity {

    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.edit_post_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        getInitialValues();
        setupToolbar();
    }

    /**
     * A missing postId reads as 0 and missing String extras as null; the images count is read as a
     * String, not an int. Without extras no fragment is added.
     */
    private void getInitialValues() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            int postId = getIntent().getExtras().getInt("postId");
            String postBody = getIntent().getExtras().getString("postBody");
            String mImagesCnt = getIntent().getExtras().getString("images_count");
            String postRoles = getIntent().getExtras().getString("postRoles");
            setupFragment(postId, postBody, mImagesCnt, postRoles);

        }

    }

    /**
     * The keys here must match the ones EditPostFragment reads.
     */
    private void setupFragment(int postId, String postBody, String mImagesCnt, String postRoles) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("postId", postId);
        mBundle.putString("postBody", postBody);
        mBundle.putString("images_count", mImagesCnt);
        mBundle.putString("postRoles", postRoles);
        EditPostFragment mFragment = new EditPostFragment();
        addFragment(mBundle, mFragment);
    }
}
