/*
 * Shows a single post by reusing ActivityFeedsFragment with the post's id as its argument. The id
 * comes from the POST_ID_ARG intent extra, and the Up button acts like the back button.
 */
package com.mibevo.internal.activities.activity_details;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseDetailsActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.fragments.ActivityFeedsFragment;

/**
 * Post details class to show the post details.
 */
public class PostDetailsActivity extends BaseDetailsActivity {

	public static final String POST_ID_ARG = "post_id";
	/**
	 * Holds 1 until onCreate copies a nonzero extra in.
	 */
	private int mPostId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_details);

		// 0 counts as no id, so an intent without the extra or with id 0 leaves only the empty
		// layout, with no fragment.
		if (getIntent() != null && getIntent().getIntExtra(POST_ID_ARG, 0) != 0) {
			mPostId = getIntent().getIntExtra(POST_ID_ARG, 0);
			initViews();
			attachViewsListeners();
			Bundle mBundle = new Bundle();
			mBundle.putInt(POST_ID_ARG, mPostId);
			ActivityFeedsFragment mFragment = new ActivityFeedsFragment();
			addFragment(mBundle, mFragment);
		}
	}

	@Override
	public void setupToolbar() {
		setTitleForToolBar(R.string.title_activity_post_details);
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean mResult = false;
		switch (item.getItemId()) {
		// Up in the toolbar takes the same path as the back button and reports the item as
		// handled.
		case android.R.id.home:
			onBackPressed();
			mResult = true;
			break;

		default:
			mResult = super.onOptionsItemSelected(item);
			break;
		}
		return mResult;
	}

	@Override
	public void attachViewsListeners() {
		super.attachViewsListeners();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes an existing FeedsActivity in the task come forward, and the
	 * activities above it close.
	 */
	private void openFeedsActivity() {
		Intent mIntent = new Intent(PostDetailsActivity.this, FeedsActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
	}
}
