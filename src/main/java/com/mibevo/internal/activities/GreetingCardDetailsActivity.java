/*
 * Displays one greeting card image, loaded by Glide into mCardImageView. onCreate uses the direct
 * path when the intent holds an image URL. Otherwise it fetches the card page by id through
 * NetworkManager and shows the first page of the first result. Both paths end in showCard, which
 * also sets the toolbar title. The request is tagged with TAG and cancelled in onDestroy.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;

/**
 * Shows one greeting card. The card list and feed posts pass its image ("GC_IMAGE_URL") and the
 * list its title ("GC_PAGE_TITLE"); a notification passes only its id ("GC_IMAGE"), and the card
 * page is fetched.
 */
public class GreetingCardDetailsActivity extends BaseActivity {

    private ImageView mCardImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_card_details);
        initViews();
        String imageUrl = getIntent().getStringExtra("GC_IMAGE_URL");
        // A URL wins over the id. With no URL and no connectivity nothing is loaded, and the image
        // stays empty.
        if (imageUrl != null)
            showCard(getIntent().getStringExtra("GC_PAGE_TITLE"), imageUrl);
        else if (checkConnectivity())
            getCard(getIntent().getIntExtra("GC_IMAGE", 0));
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCardImageView = (ImageView) findViewById(R.id.iv_greeting_card);
    }

    @Override
    public void attachViewsListeners() {
    }

    private void showCard(String title, String imageUrl) {
        // A null title falls back to the generic greeting card title.
        setTitleForToolBar(title != null ? title : getString(R.string.greeting_card_title));
        // The placeholder stays until Glide delivers the image.
        Glide.with(this).load(imageUrl).placeholder(R.drawable.drawable_default).into(mCardImageView);
    }

    private void getCard(int cardId) {
        showProgress();
        // Asks for the greeting_card page with the given id; the other arguments are fixed.
        NetworkManager.getInstance().getFeedsSpecificPage("greeting_card", "1", "", cardId, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                hideProgress();
                // Both lists are checked so that an empty result leaves the screen as it is
                // instead of throwing on get(0).
                if (!response.pageResponse.isEmpty() && !response.pageResponse.get(0).pageArrayList.isEmpty()) {
                    Page page = response.pageResponse.get(0).pageArrayList.get(0);
                    showCard(page.title, page.image);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                showToast(getString(R.string.error_no_internet_connection));
            }
        }).setTag(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest(TAG);
    }
}
