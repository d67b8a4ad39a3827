/*
 * Hosts TrainingDetailsFragment and passes it a bundle built from the intent's extras. There are
 * three entry modes. In two of them, a NOTIFICATION or NOTIFICATION_LIST extra equals its own key
 * and the fragment gets a training id. Otherwise a Page parcelable arrives under "product". Back
 * from the NOTIFICATION mode opens FeedsActivity instead of returning to the previous screen.
 */
package com.mibevo.internal.activities;

import android.content.Intent;
import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.TrainingDetailsFragment;
import com.mibevo.internal.model.Page;

public class TrainingDetailsActivity extends BaseDetailsActivity {

    public static final String TRAINING_ID_ARG = "training_id";
    public static final String NOTIFICATION_LIST = "notification_list";
    public static final String NOTIFICATION = "notification";

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.program_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        getInitialValues();
        setupToolbar();
    }

    private void getInitialValues() {
        Bundle bundle = getIntent().getExtras();
        // The NOTIFICATION mode applies only when that extra's value is the literal string
        // "notification". In that case the training id is copied across, defaulting to 0 when it
        // is absent.
        if (bundle != null && bundle.getString(NOTIFICATION) != null && bundle.getString(NOTIFICATION).equals(NOTIFICATION)) {
            bundle.putString(NOTIFICATION, NOTIFICATION);
            bundle.putInt(TRAINING_ID_ARG, getIntent().getExtras().getInt(TRAINING_ID_ARG));
        } else if (bundle != null && bundle.getString(NOTIFICATION_LIST) != null && bundle.getString(NOTIFICATION_LIST).equals(NOTIFICATION_LIST)) {
            bundle.putString(NOTIFICATION_LIST, NOTIFICATION_LIST);
            bundle.putInt(TRAINING_ID_ARG, getIntent().getExtras().getInt(TRAINING_ID_ARG));
        } else {
            // The remaining mode passes the Page stored under "product" on to the fragment.
            Page mTraining = getIntent().getExtras().getParcelable("product");
            bundle.putParcelable("product", mTraining);
        }
        TrainingDetailsFragment mFragment = new TrainingDetailsFragment();
        addFragment(bundle, mFragment);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = getIntent().getExtras();
        // Only the NOTIFICATION mode redirects Back: it opens FeedsActivity and finishes. The list
        // mode and the product mode use the default Back behaviour.
        if (bundle != null && bundle.getString(NOTIFICATION) != null && bundle.getString(NOTIFICATION).equals(NOTIFICATION)) {
            Intent mIntent = new Intent(this, FeedsActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
