/*
 * Shows a profile by hosting a ViewProfileFragment that gets its profile id from the launching
 * intent, and passes sign-in results back to the edit-profile screen. start builds the intent, and
 * onCreate sets the layout and adds the fragment through initViews. onActivityResult hands results
 * to the Facebook, LinkedIn and Google sign-in state kept in static members of
 * EditProfileFragment, but only while callActivityOnActivityResult is true. Back presses pop
 * fragments before the activity itself closes.
 */
package com.mibevo.internal.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.linkedin.platform.LISessionManager;
import com.mibevo.internal.R;
import com.mibevo.internal.fragments.EditProfileFragment;
import com.mibevo.internal.fragments.ViewProfileFragment;
import com.facebook.FacebookSdk;

import java.lang.ref.WeakReference;

/**
 * This class is used to show another user's profile details.
 */
public class ViewProfileActivity extends BaseActivity {

	/**
	 * Gate for onActivityResult: results reach the social sign-in handlers only while this is
	 * true, and it is set back to false after one result has been handled.
	 */
	public boolean callActivityOnActivityResult = false;

	@Override
	public void initViews() {
		// After a recreation the fragment manager restores the fragment under this tag, so the
		// lookup keeps a second copy from being added.
		if (getSupportFragmentManager().findFragmentByTag("view_profile_fragment") == null) {
			ViewProfileFragment mFragment = new ViewProfileFragment();
			Bundle mBundle = new Bundle();
			// A missing extra gives -1 as the profile id.
			mBundle.putInt("profile_id", getIntent().getIntExtra("profile_id", -1));
			mFragment.setArguments(mBundle);
			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, mFragment, "view_profile_fragment").commit();
		}
	}

	@Override
	public void attachViewsListeners() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_profile);
		initViews();
	}

	public static void start(Integer profile_id, Context context) {
		WeakReference<Context> mContext = new WeakReference<>(context);
		Intent mIntent = new Intent(mContext.get(), ViewProfileActivity.class);
		mIntent.putExtra("profile_id", profile_id);
		mContext.get().startActivity(mIntent);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without the flag, the result only goes to the superclass.
        if (callActivityOnActivityResult) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
            EditProfileFragment.mCallbackManager.onActivityResult(requestCode, resultCode, data);
            // SIGN_IN_CODE is the one that gets the sign-in state reset and the client
            // reconnected.
            if (requestCode == EditProfileFragment.SIGN_IN_CODE) {
                if (resultCode != Activity.RESULT_OK) {
                    EditProfileFragment.mIsSignInBtnClicked = false;
                    EditProfileFragment.mProgressDialog.dismiss();
                }
                // This is cleared whatever the result was, and the Google client is reconnected
                // unless a connect is already running.
                EditProfileFragment.mIsIntentInprogress = false;
                if (!EditProfileFragment.mGoogleApiClient.isConnecting()) {
                    EditProfileFragment.mGoogleApiClient.connect();
                }
            }
            callActivityOnActivityResult = false;
        }
    }
	@Override
    public void onBackPressed() {
        // Pages pushed on the back stack are closed one at a time, and the activity finishes only
        // when none are left.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // popBackStack is queued rather than applied at once, so this lookup still finds the
            // fragment being popped, and the Google+ sign-out runs when the edit screen is being
            // left.
            Fragment lFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            if (lFragment instanceof EditProfileFragment) {
                if (lFragment instanceof EditProfileFragment) {
                	EditProfileFragment.gPlusSignOut();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

}
