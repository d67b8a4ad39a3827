/*
 * Shows a product's title, header image and content views inside a collapsing toolbar layout.
 * Argument "parent_fragment" 1 or 2 takes the product from the "product" argument, and 4 fetches
 * it by "postId". When "is_public" is "YES", a no-authorization layout replaces the details: for
 * bundled products only if their permission is 0, and for fetched products up front, until the
 * response shows or hides it based on the loaded page.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCImageView;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

/**
 * It shows the details of the product like description and images etc.
 */

public class ProductDetailsFragment extends BaseContentFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {



    private ATCImageView mUpArrowImageView;
    RelativeLayout lyNoAuth;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private ATCImageView mHeaderPhotoImageView;
    private NestedScrollView mItemsContainerNestedScrollView;
    /**
     * Set from the arguments or from the fetch response; setItems reads its title and image.
     */
    Page mPage;
    CoordinatorLayout lyDetails, mCordinator;
    private AppBarLayout mAppBarLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        initViews(view);

        attachListeners();
        try {
            // Values 1 and 2 are handled identically; any other value except 4 leaves mPage unset.
            if (getArguments().getInt("parent_fragment") == 2) {
                mPage = getArguments().getParcelable("product");
                setItems();

            } else if (getArguments().getInt("parent_fragment") == 1) {
                mPage = getArguments().getParcelable("product");
                setItems();
            } else if(getArguments().getInt("parent_fragment") == 4)
            {
                getOnlineProduct(getArguments().getInt("postId"));
            }

        } catch (NullPointerException e) {
            // A NullPointerException anywhere in this block, for example from missing arguments,
            // is only logged and the view is still built.
            Logger.error(TAG, e.toString());


        }

        // Bundled products are gated on their own permission: public plus permission 0 hides the
        // details.
        if (getArguments().getInt("parent_fragment") != 4 && getArguments().getString("is_public").equals("YES") && mPage.permission == 0) {
            showNoAuthView();
        }
        // A product being fetched is hidden up front when public; the response handler then
        // decides whether to reveal it.
        if (getArguments().getInt("parent_fragment") == 4 && getArguments().getString("is_public").equals("YES")) {
            showNoAuthView();
        }

        return view;
    }

    /**
     * sending request to fetch online product details
     */

    private void getOnlineProduct(int postId) {


        // Asks for page "1" of the "product" type with an empty query, restricted to the given
        // postId.
        NetworkManager.getInstance().getFeedsSpecificPage("product", "1", "",postId, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                // An empty response or an empty page list shows the no-authorization view instead
                // of details.
                if( !response.pageResponse.isEmpty() && ! response.pageResponse.get(0).pageArrayList.isEmpty()) {
                    mPage = response.pageResponse.get(0).pageArrayList.get(0);
                    setItems();
                    // Comparing from the "YES" literal means a missing "is_public" counts as not
                    // public, so the details are shown.
                    if ("YES".equals(getArguments().getString("is_public")) && mPage.permission == 0) {
                        showNoAuthView();
                    } else {
                        hideNoAuthView();
                    }
                }
                else
                {
                    showNoAuthView();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }




    /**
     * method to set values of layout
     */
    void setItems() {
        collapsingToolbarLayout.setTitle(mPage.title);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Collapsed);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_MyApp_Title_Expanded);
        // Loads the header as a bitmap with no animation, showing the product placeholder until it
        // arrives.
        Glide.with(getBaseActivity()).load(mPage.image).asBitmap().dontAnimate().placeholder(getResources().getDrawable(R.drawable.product_placeholder)).into(mHeaderPhotoImageView);
        // The page body is built by the base class from the same Page.
        createPageView(mPage,2);



    }








    @Override
    public void initViews(View view) {
        // The base class binds its own content views before the ones below.
        super.initViews(view);
        mUpArrowImageView = (ATCImageView) view.findViewById(R.id.iv_up_arrow);
        lyDetails = (CoordinatorLayout) view.findViewById(R.id.ly_product_details);
        lyNoAuth = (RelativeLayout) view.findViewById(R.id.ly_no_auth);
        mHeaderPhotoImageView = (ATCImageView) view.findViewById(R.id.iv_header_image);
        mItemsContainerNestedScrollView = (NestedScrollView) view.findViewById(R.id.nsv_items_container);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        // The same text appearances are applied again in setItems after the title is set.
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
        mUpArrowImageView.setOnClickListener(this);
        // The offset listener is registered, but its callback does nothing.
        mAppBarLayout.addOnOffsetChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_up_arrow:
                // The up arrow behaves like the system back button.
                getBaseActivity().onBackPressed();
                break;
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    private void showNoAuthView()
    {
        // The two layouts are swapped by visibility, and the no-authorization one takes the
        // current background color.
        lyDetails.setVisibility(View.GONE);
        lyNoAuth.setVisibility(View.VISIBLE);
        lyNoAuth.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    private void hideNoAuthView()
    {
        lyDetails.setVisibility(View.VISIBLE);
        lyNoAuth.setVisibility(View.GONE);


    }
}
