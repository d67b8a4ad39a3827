/*
 * Shows one career in CareerDetailsFragment, titled with the page's title. A Page in the intent is
 * shown at once; otherwise, when online, the page with the given id is fetched and its first
 * result shown, with the progress view up meanwhile. The pending request carries the activity's
 * tag and is cancelled in onDestroy.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.fragments.CareerDetailsFragment;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;

import java.lang.ref.WeakReference;

/**
 * Shows a career's details. The career comes as a Page ("career"), or, from a notification
 * ("notification" or "notification_list"), as an id ("career_id") whose page is fetched first.
 */
public class CareerDetailsActivity extends BaseDetailsActivity {

    public static final String CAREER_ARG = "career";
    public static final String CAREER_ID_ARG = "career_id";
    /**
     * Back leads to the feed only when this key holds this same value; any other value, such as
     * "notification_list", means a normal back.
     */
    public static final String NOTIFICATION = "notification";

    public static void start(Context context, Page page) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        Intent intent = new Intent(weakReference.get(), CareerDetailsActivity.class);
        intent.putExtra(CAREER_ARG, page);
        weakReference.get().startActivity(intent);
    }

    @Override
    public void setupToolbar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // A rebuilt screen keeps the restored career; one that had none yet asks for it again.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.main_fragment) != null)
            return;
        // With no Page and no connection the user gets a toast from checkConnectivity and the
        // screen stays empty; a missing id is read as 0.
        Page page = getIntent().getParcelableExtra(CAREER_ARG);
        if (page != null)
            showCareer(page);
        else if (checkConnectivity())
            getCareer(getIntent().getIntExtra(CAREER_ID_ARG, 0));
    }

    private void getCareer(int careerId) {
        showProgress();
        NetworkManager.getInstance().getFeedsSpecificPage("career", "1", "", careerId, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                hideProgress();
                // Takes the first page of the first group; an empty answer just hides the progress
                // and shows nothing.
                if (!response.pageResponse.isEmpty() && !response.pageResponse.get(0).pageArrayList.isEmpty())
                    showCareer(response.pageResponse.get(0).pageArrayList.get(0));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                showToast(getString(R.string.error_no_internet_connection));
            }
        }).setTag(TAG);
    }

    private void showCareer(Page page) {
        setTitleForToolBar(page.title);
        addFragment(null, CareerDetailsFragment.newInstance(page));
    }

    /**
     * Opened from a pushed notification, Back goes to the feed.
     */
    @Override
    public void onBackPressed() {
        // Starts the feed before finishing, so Back lands on the feed instead of on whatever was
        // below this screen.
        if (NOTIFICATION.equals(getIntent().getStringExtra(NOTIFICATION))) {
            startActivity(new Intent(this, FeedsActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the fetch tagged with TAG so its callbacks are not delivered after the activity
        // is gone.
        cancelRequest(TAG);
    }
}
