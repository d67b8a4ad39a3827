/*
 * Opens a page of a given type: start puts the type under PAGE_TYPE_MENU. onCreate first runs
 * initViews, which reads that type, looks up the page name in the database and shows it as the
 * toolbar title. It then runs getInitialValues, which passes the same type to a new
 * YourVoiceFragment.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.YourVoiceFragment;
import com.mibevo.internal.logging.Logger;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

public class YourVoiceActivity extends BaseDetailsActivity {

	/**
	 * The one key used for the intent extra and for the fragment argument alike.
	 */
	public static final String PAGE_TYPE_MENU = "type";
	String TYPE;
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_your_voice);
		initViews();
		getInitialValues();
	}
	public static void start(Context context, String pageType) {

		WeakReference<Context> mContext = new WeakReference<>(context);
		Intent mIntent = new Intent(mContext.get(), YourVoiceActivity.class);
		mIntent.putExtra(PAGE_TYPE_MENU, pageType);
		mContext.get().startActivity(mIntent);
	}
	/**
	 * Without extras no fragment is added, and only the layout shows.
	 */
	private void getInitialValues() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            String mType = getIntent().getExtras().getString(PAGE_TYPE_MENU);
            setupFragment(mType);

        }

    }
	 private void setupFragment(String pageType) {
	        Bundle mBundle = new Bundle();
	        mBundle.putString(PAGE_TYPE_MENU, pageType);
	        YourVoiceFragment mFragment = new YourVoiceFragment();
	        mFragment.setArguments(mBundle);
	        addFragment(mBundle, mFragment);
	    }

	/**
	 * Left empty because initViews sets the title from the database.
	 */
	@Override
	public void setupToolbar() {

	}
	@Override
	public void initViews() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {

			TYPE = mBundle.getString(PAGE_TYPE_MENU);
		}
		// If the lookup throws, mTitle keeps its earlier value, which is null on first creation,
		// and that is what the toolbar gets.
		try {
			mTitle = getDatabaseManager().getPageNameByPageType(TYPE);
		} catch (SQLException lSqlException) {
			Logger.error(TAG, "exception");
			lSqlException.printStackTrace();

		}
		setTitleForToolBar(mTitle);

	}

	@Override
	public void attachViewsListeners() {

	}

}
