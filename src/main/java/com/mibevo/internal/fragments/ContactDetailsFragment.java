/*
 * Shows one contact page, passed as a Parcelable Page under the "product" argument. When the page
 * has content items, the base class builds the section views and any image item is loaded into the
 * round overlap image. The "no contacts" view appears when no section views are built or the page
 * has no content at all. The toolbar title is first set to the generic contact title and then
 * replaced with the page's name.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactDetailsFragment extends BaseContentFragment {

    CircleImageView mOverlapImage;
    private RelativeLayout mContainerRelativeLayout;
    private RelativeLayout mNoContactUsRelativeLayout;
    private ATCTextView mContactUsTextView;
    Page mPage;

    public ContactDetailsFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contact_details, container, false);
        initViews(root);
        getBaseActivity().setTitleForToolBar(R.string.contact_title);
        mPage = getArguments().getParcelable("product");
        // With no content items only the page title and the "no contacts" view are shown.
        if (mPage.contentArrayList.size() > 0) {
            setItems();
        } else {
            mContactUsTextView.setText(mPage.title);
            mNoContactUsRelativeLayout.setVisibility(View.VISIBLE);
        }
        getBaseActivity().setTitleForToolBar(mPage.pageName);
        return root;
    }

    void setItems() {
        createPageView(mPage, 3);
        // Every image item loads into the same view, so when there are several the last one is
        // what stays visible.
        for (int i = 0; i < mPage.contentArrayList.size(); i++) {
            if (mPage.contentArrayList.get(i).isImage()) {
                mOverlapImage.setVisibility(View.VISIBLE);
                // The image item's body is loaded as a bitmap without animation, with the avatar
                // drawable as placeholder.
                Glide.with(getBaseActivity()).load(mPage.contentArrayList.get(i).body).asBitmap().dontAnimate().placeholder(getResources().getDrawable(R.drawable.avatar)).into(this.mOverlapImage);
            }
        }
        mContactUsTextView.setText(mPage.title);
        // The "no contacts" view depends on how many section views createPageView added.
        if (getMsectionsContainer() != null) {
            if (getMsectionsContainer().getChildCount() == 0) {
                mNoContactUsRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoContactUsRelativeLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void initViews(View root) {
        super.initViews(root);
        mOverlapImage = (CircleImageView) root.findViewById(R.id.iv_overlapImage);
        mContainerRelativeLayout = (RelativeLayout) root.findViewById(R.id.rl_container);
        mNoContactUsRelativeLayout = (RelativeLayout) root.findViewById(R.id.rl_no_contacts_container);
        mContactUsTextView = (ATCTextView) root.findViewById(R.id.tv_contacts);
        setColor();
    }

    void setColor() {
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void attachListeners() {
    }
}
