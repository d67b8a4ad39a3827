/*
 * Shows the comments of one post. onCreate reads the post id, its position and the pending-request
 * flag from the intent and passes them under the same keys to a new CommentsFragment, then sets
 * the toolbar title. The title is set again after each back press and on each resume, so it reads
 * as the comments title whichever step ran last.
 */
package com.mibevo.internal.activities.activity_details;

import android.app.Dialog;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseDetailsActivity;
import com.mibevo.internal.fragments.CommentsFragment;

/**
 * Class to show all comments.
 */
public class CommentsActivity extends BaseDetailsActivity {
    Dialog mDialog;

    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.comments_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        getInitialValues();
        setupToolbar();
    }

    /**
     * Any missing int extra reads as 0. Without extras no fragment is added.
     */
    private void getInitialValues() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            int postId = getIntent().getExtras().getInt("postId");
            int postPosition = getIntent().getExtras().getInt("post_position");
            int pendingRequestFlag = getIntent().getExtras().getInt("pending_request_flag");
            setupFragment(postId, postPosition, pendingRequestFlag);

        }

    }

    private void setupFragment(int postId, int postPosition, int pendingRequestFlag) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("postId", postId);
        mBundle.putInt("post_position", postPosition);
        mBundle.putInt("pending_request_flag", pendingRequestFlag);
        CommentsFragment mFragment = new CommentsFragment();
        addFragment(mBundle, mFragment);
    }

    /**
     * The title is reset after the back step, because the step may leave a screen that had set its
     * own title.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setTitleForToolBar(R.string.comments_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitleForToolBar(R.string.comments_title);
    }
}
