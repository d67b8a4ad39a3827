/*
 * Shows one news page, either taken from the fragment arguments or fetched from the server, in a
 * collapsing-toolbar layout. onCreateView binds the views, attaches the listeners and then reads
 * the "parent_fragment" argument to choose the source. Whichever path sets mPage, setItems then
 * fills the title, the header image and the page body. If the server returns no page, or the
 * request fails, the main coordinator content is hidden and a notification container is shown in
 * its place. initViews must run before attachListeners and setItems, because both use the fields
 * it assigns.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

/**
 * Shows the details of a single news page, either passed in the arguments or loaded from the server
 */
public class NewsDetailsFragment extends BaseContentFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private ATCImageView mUpArrowImageView;

    private ATCImageView deletedNotificationImageView;

    private ATCTextView deletedNotificationATCTextView;

    private ATCImageView mUpArrowDeletedNotificationImageView;

    private RelativeLayout deletedNotificationContainerRelativeLayout;

    private ATCImageView mHeaderPhotoImageView;

    private NestedScrollView mItemsContainerNestedScrollView;

    private AppBarLayout mAppBarLayout;

    private CoordinatorLayout coordinatorLayout;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    Page mPage;

    /**
     * Requires arguments to be set. Bundle.getInt returns 0 for a missing key, so a fragment with
     * no "parent_fragment" value (or any value other than 1, 3 or 4) leaves mPage null and shows
     * no content.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        initViews(view);
        attachListeners();

        if (getArguments().getInt("parent_fragment") == 3) {
            mPage = getArguments().getParcelable("news");
            setItems();
        } else if (getArguments().getInt("parent_fragment") == 1) {
            mPage = getArguments().getParcelable("news");
            setItems();
        } else if (getArguments().getInt("parent_fragment") == 4) {
            // For value 4 only an id and a type are passed, and the page arrives later through the
            // network callback; for values 1 and 3 the whole Page is already parcelled in the
            // arguments.
            getOnlineNews(getArguments().getInt("postId"), getArguments().getString("type"));
        }
        return view;
    }

    /**
     * Method responsible to fill Fragment items
     */
     void setItems() {
        // Requires mPage to be non-null; both callers assign it just before calling this.
        collapsingToolbarLayout.setTitle(mPage.title);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Collapsed);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Expanded);
        Logger.error("image", mPage.image);
        // Only starts the header image load; an empty or null image path leaves the header view as
        // it is in the layout.
        loadShowImage(mPage.image, mHeaderPhotoImageView);
        createPageView(mPage, 2);

    }

    /**
     * Method is responsible to get particular news details from server
     */
    private void getOnlineNews(int id, String type) {
        // A missing type falls back to "news", so a caller that passes only "postId" still queries
        // the news feed.
        if(type == null){
            type = "news";
        }
        NetworkManager.getInstance().getFeedsSpecificPage(type, "1",
                "", id,
                new Response.Listener<PageDataResponse>() {

                    @Override
                    public void onResponse(PageDataResponse response) {
                        // The progress dialog is hidden before the result is checked, so it closes
                        // on every successful response, including an empty one.
                        getBaseActivity().hideProgressDialog();

                        // Only the first entry of the first response block is shown. An empty
                        // outer list or an empty page list both count as the page no longer
                        // existing.
                        if (response.pageResponse.isEmpty() || response.pageResponse.get(0).pageArrayList.isEmpty()) {
                            showDeletedNotificationEmptyScreen();
                        } else {
                            mPage = response.pageResponse.get(0).pageArrayList.get(0);
                            setItems();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any NullPointerException raised by these UI steps is caught and logged, so the
                // error callback itself does not throw.
                try {

                    getBaseActivity().hideProgressDialog();
                    getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                    Logger.error(TAG, error.toString());
                    showDeletedNotificationEmptyScreenNoInternet();
                } catch (NullPointerException e) {
                    Logger.error(TAG, "NPE");
                }

            }
        }).setTag(TAG);
    }

    /**
     * Keeps the image and text set in the layout and only recolours them, unlike the no-internet
     * variant below, which also replaces the icon and the message.
     */
    private void showDeletedNotificationEmptyScreen(){
        coordinatorLayout.setVisibility(View.GONE);
        deletedNotificationContainerRelativeLayout.setVisibility(View.VISIBLE);
        deletedNotificationContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        deletedNotificationATCTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
    }

    private void showDeletedNotificationEmptyScreenNoInternet(){
        coordinatorLayout.setVisibility(View.GONE);
        deletedNotificationContainerRelativeLayout.setVisibility(View.VISIBLE);
        deletedNotificationContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        deletedNotificationImageView.setImageResource(R.drawable.ic_nonews);
        deletedNotificationATCTextView.setText(R.string.my_data_details_nothing_to_show);
        deletedNotificationATCTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
    }

    @Override
    public void initViews(final View view) {
        super.initViews(view);

        mUpArrowImageView = (ATCImageView) view.findViewById(R.id.iv_up_arrow);
        deletedNotificationImageView = (ATCImageView) view.findViewById(R.id.iv_deleted_notification);
        deletedNotificationATCTextView = (ATCTextView) view.findViewById(R.id.tv_deleted_notification);
        mUpArrowDeletedNotificationImageView = (ATCImageView) view.findViewById(R.id.iv_up_arrow_deleted_notification);
        deletedNotificationContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_deleted_notification_container);
        mHeaderPhotoImageView = (ATCImageView) view.findViewById(R.id.iv_header_image);
        mItemsContainerNestedScrollView = (NestedScrollView) view.findViewById(R.id.nsv_items_container);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.ly_product_details);
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);

        // The title text appearances are applied here and again in setItems, so they are set even
        // when no page is ever loaded.
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Collapsed);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Expanded);
        setColor();
    }

    void setColor() {
        mItemsContainerNestedScrollView.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void attachListeners() {
        // Both up arrows need listeners, because the normal one disappears along with the
        // coordinator layout once the notification screen is shown.
        mUpArrowImageView.setOnClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(this);
        mUpArrowDeletedNotificationImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            // Both arrows have the same effect and route through the activity's back handling,
            // which pops this fragment.
            case R.id.iv_up_arrow:
                getBaseActivity().onBackPressed();
                break;
            case R.id.iv_up_arrow_deleted_notification:
                getBaseActivity().onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {

    }

    /**
     * Loads the image as a bitmap, showing the news placeholder while it loads, and caches the
     * source data on disk. A null or empty path skips the load entirely.
     */
    public void loadShowImage(String imagePath, ImageView imageView) {
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(getActivity()).load(imagePath).
                    asBitmap().
                    placeholder(getResources().getDrawable(R.drawable.ic_newspic)).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    into(imageView);
        }
    }
}
