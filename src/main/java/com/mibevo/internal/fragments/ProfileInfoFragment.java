/*
 * Shows a user's profile contact details as label/value rows, and turns taps on the phone number
 * and social icons into outgoing intents. onCreateView finds the views, styles them and wires
 * click handling. When ViewProfileFragment.offlineMode is set, it also fills the rows from the
 * locally stored profile; updateProfileInfo is public, so another caller can fill them later.
 * updateProfileInfo must run after initViews because it writes into the found views. It leaves two
 * values behind for onClick: the profile in mProfile, whose URLs the icons open, and the formatted
 * number in phone_no, which the call intent dials.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;

/**
 * Acts as its own click listener, so every wired view routes through onClick, which tells them
 * apart by view id.
 */
public class ProfileInfoFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Most value views here have a matching title view below, and updateProfileInfo shows or hides
     * the two together; the about text is governed by mBodyLinearLayout instead.
     */
    private ATCTextView mEmailTextView,mMobileTextView,mOrganizationTextView,mAboutTextView
            ,mCountryTextView,mDepartmentTextView;

    private ATCTextView mEmailTileTextView,mMobileTileTextView,mOrganizationTitleTextView,mOrganizationEmpTitleTitleTextView
            ,mOrganizationEmpTitleTextView,mCountryTitleTextView,mDepartmentTitleTextView;

    private ATCImageView mFacebookImageView, mLinkedinImageView, mGooglePlusImageView;

    private LinearLayout mHeaderLinearLayout, mBodyLinearLayout;

    private RelativeLayout mContainerRelativeLayout;

    /**
     * Number dialled by the phone tap; set only by updateProfileInfo when the profile has a
     * non-empty phone, with the region code prefixed when one is present.
     */
    String phone_no;

    /**
     * Starts as an empty Profile and is replaced by each non-null profile passed to
     * updateProfileInfo; onClick reads the social URLs from here rather than from the views.
     */
    Profile mProfile = new Profile();

    public ProfileInfoFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_profile_info,container,false);

        initViews(rootView);

        attachListeners();

        // Offline mode fills the rows straight from local storage; otherwise the rows keep their
        // layout defaults until updateProfileInfo is called with a profile.
        if(ViewProfileFragment.offlineMode)
            updateProfileInfo(getOfflineProfileData());

        return rootView;
    }

    @Override
    public void onLowMemory()
    {

    }

    /**
     * Get the profile data from local storage
     */
    Profile getOfflineProfileData() {

        // Stays null when the query throws SQLException, after the message is logged;
        // updateProfileInfo treats null as nothing to show, so the layout is left unchanged.
        Profile profile = null;
        try {
            profile = getDatabaseManager().getOfflineProfileData();
        } catch (SQLException e) {
            Logger.error(TAG,"Could not retrieve profile data  Message: "+e.getMessage());
        }
        return profile;
    }


    public void updateProfileInfo(Profile profile) {

        // A null profile changes nothing, including mProfile and phone_no.
        if(profile == null) {
            return;
        }
        mProfile = profile;

        // Each text field below follows the same rule: null leaves both views as they were, an
        // empty string hides the value and its title, and any other text is shown with its title.
        if(profile.email!=null) {
            if (!TextUtils.isEmpty(profile.email)) {
                mEmailTextView.setText(profile.email);
                mEmailTextView.setVisibility(View.VISIBLE);
                mEmailTextView.setLinkTextColor(getResources().getColor(R.color.material_blue_500));
                mEmailTileTextView.setVisibility(View.VISIBLE);
            } else {
                mEmailTextView.setVisibility(View.GONE);
                mEmailTileTextView.setVisibility(View.GONE);
            }
        }

        if(profile.organization!=null)
        {
            if(!TextUtils.isEmpty(profile.organization))
            {
                mOrganizationTextView.setText(profile.organization);
                mOrganizationTextView.setVisibility(View.VISIBLE);
                mOrganizationTitleTextView.setVisibility(View.VISIBLE);
            }
            else{
                mOrganizationTextView.setVisibility(View.GONE);
                mOrganizationTitleTextView.setVisibility(View.GONE);
            }
        }

        if(profile.title!=null){
            if(!TextUtils.isEmpty(profile.title)){
                mOrganizationEmpTitleTextView.setText(profile.title);
                mOrganizationEmpTitleTextView.setVisibility(View.VISIBLE);
                mOrganizationEmpTitleTitleTextView.setVisibility(View.VISIBLE);
            }
            else{
                mOrganizationEmpTitleTextView.setVisibility(View.GONE);
                mOrganizationEmpTitleTitleTextView.setVisibility(View.GONE);
            }
        }

        // Only the first group's name is shown as the department; an empty group list leaves the
        // department views untouched.
        if(!profile.groupArrayList.isEmpty()){
            if(!TextUtils.isEmpty(profile.groupArrayList.get(0).name)){
                mDepartmentTextView.setText(profile.groupArrayList.get(0).name);
                mDepartmentTextView.setVisibility(View.VISIBLE);
                mDepartmentTitleTextView.setVisibility(View.VISIBLE);
            }
            else {
                mDepartmentTextView.setVisibility(View.GONE);
                mDepartmentTitleTextView.setVisibility(View.GONE);
            }
        }

        // The body layout around the about text is hidden when the biography is empty.
        if(profile.biography!=null){
            if(!TextUtils.isEmpty(profile.biography)){
                mAboutTextView.setText(profile.biography);
                mBodyLinearLayout.setVisibility(View.VISIBLE);
            }
            else {
                mBodyLinearLayout.setVisibility(View.GONE);
            }
        }

        if(profile.phone!=null)
        {
            if(!TextUtils.isEmpty(profile.phone)){

                // The shown and dialled number is built as plus sign, region code, space, number:
                // regionCode "1" with phone "5550100" gives "+1 5550100", and the same string goes
                // into phone_no for the tel: URI.
                if(profile.regionCode!=null) {
                    phone_no = "+" + profile.regionCode + " " + profile.phone;
                    mMobileTextView.setText("+" + profile.regionCode + " " + profile.phone);
                }
                else
                {
                    phone_no = profile.phone;
                    mMobileTextView.setText(profile.phone);
                }
                mMobileTextView.setVisibility(View.VISIBLE);
                mMobileTileTextView.setVisibility(View.VISIBLE);
            }
            else{
                mMobileTextView.setVisibility(View.GONE);
                mMobileTileTextView.setVisibility(View.GONE);
            }
        }

        if(profile.countryName!=null)
        {
            if(!TextUtils.isEmpty(profile.countryName)){
                mCountryTextView.setText(profile.countryName);
                mCountryTextView.setVisibility(View.VISIBLE);
                mCountryTitleTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                mCountryTextView.setVisibility(View.GONE);
                mCountryTitleTextView.setVisibility(View.GONE);
            }
        }

        // For login type "login_form", an icon is shown only for a URL that is non-null and
        // non-empty. Icons are only ever set visible here, so a later profile without a URL leaves
        // an earlier icon showing.
        if (ATCPrefManager.getLoginType(getBaseActivity()).equals("login_form")) {
            if (profile.facebookUrl != null && !profile.facebookUrl.isEmpty()) {
                mFacebookImageView.setVisibility(View.VISIBLE);
            }

            if (profile.googleUrl != null && !profile.googleUrl.isEmpty()) {
                mGooglePlusImageView.setVisibility(View.VISIBLE);
            }

            if (profile.linkedUrl != null && !profile.linkedUrl.isEmpty()) {
                mLinkedinImageView.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other login type shows an icon whenever its URL string is non-empty.
            if (!profile.facebookUrl.isEmpty()) {
                mFacebookImageView.setVisibility(View.VISIBLE);
            }

            if (!profile.googleUrl.isEmpty()) {
                mGooglePlusImageView.setVisibility(View.VISIBLE);
            }

            if (!profile.linkedUrl.isEmpty()) {
                mLinkedinImageView.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void initViews(View rootView) {

        // Every lookup here must finish before setFontAndColor at the end, which styles these
        // views, and before attachListeners, which onCreateView calls next.
        mContainerRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.rl_container);

        mEmailTextView = (ATCTextView)rootView.findViewById(R.id.tv_email);
        mMobileTextView = (ATCTextView) rootView.findViewById(R.id.tv_mobile);

        mOrganizationTextView = (ATCTextView)rootView.findViewById(R.id.tv_organization);

        mAboutTextView = (ATCTextView)rootView.findViewById(R.id.tv_about);

        mCountryTextView = (ATCTextView)rootView.findViewById(R.id.tv_country);

        mFacebookImageView = (ATCImageView)rootView.findViewById(R.id.iv_facebook_link);
        mGooglePlusImageView = (ATCImageView)rootView.findViewById(R.id.iv_gogle_plus_link);
        mLinkedinImageView = (ATCImageView)rootView.findViewById(R.id.iv_linkedin_link);

        mBodyLinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_body);
        mHeaderLinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_header);

        mEmailTileTextView = (ATCTextView)rootView.findViewById(R.id.tv_email_title);
        mMobileTileTextView = (ATCTextView)rootView.findViewById(R.id.tv_mobile_title);

        mOrganizationTitleTextView = (ATCTextView)rootView.findViewById(R.id.tv_organization_title);

        mOrganizationEmpTitleTitleTextView = (ATCTextView)rootView.findViewById(R.id.tv_emp_title_organization_title);
        mOrganizationEmpTitleTextView = (ATCTextView)rootView.findViewById(R.id.tv_emp_title_organization);
        mCountryTitleTextView = (ATCTextView)rootView.findViewById(R.id.tv_country_title);
        mDepartmentTextView = (ATCTextView)rootView.findViewById(R.id.tv_department);
        mDepartmentTitleTextView = (ATCTextView)rootView.findViewById(R.id.tv_department_title);

        setFontAndColor();
    }

    void showHideViews() {

    }

    /**
     * Applies the medium font to the value views and to the country, email and mobile title views,
     * and paints the container with the shared background colour from ColorUtils.
     */
    void setFontAndColor() {

        mEmailTextView.setFont("exo_medium.otf");
        mMobileTextView.setFont("exo_medium.otf");
        mOrganizationTextView.setFont("exo_medium.otf");
        mAboutTextView.setFont("exo_medium.otf");
        mCountryTextView.setFont("exo_medium.otf");

        mCountryTitleTextView.setFont("exo_medium.otf");
        mDepartmentTextView.setFont("exo_medium.otf");

        mEmailTileTextView.setFont("exo_medium.otf");
        mMobileTileTextView.setFont("exo_medium.otf");

        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }



    @Override
    public void attachListeners() {
        // The three social icons and the mobile number all route to onClick.
        mFacebookImageView.setOnClickListener(this);
        mGooglePlusImageView.setOnClickListener(this);
        mLinkedinImageView.setOnClickListener(this);
        mMobileTextView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            //Calling the mobile number
            case R.id.tv_mobile:
                // ACTION_CALL places the call directly rather than opening the dialler, using
                // phone_no from the last updateProfileInfo; the new-task flag starts the call
                // activity in its own task.
                Intent intent = new Intent(Intent.ACTION_CALL);

                intent.setData(Uri.parse("tel:"+ phone_no));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.iv_facebook_link:
                // Each social icon opens its URL from mProfile with ACTION_VIEW, so whichever app
                // handles that link receives it.
                Uri webpage = Uri.parse(mProfile.facebookUrl);
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(facebookIntent);
                break;

            case R.id.iv_gogle_plus_link:
                Uri googleUrl = Uri.parse(mProfile.googleUrl);
                Intent gogoleIntenet = new Intent(Intent.ACTION_VIEW,googleUrl);
                startActivity(gogoleIntenet);

                break;

            case R.id.iv_linkedin_link:
                Uri linjeInUrl = Uri.parse(mProfile.linkedUrl);
                Intent linkedInIntent = new Intent(Intent.ACTION_VIEW,linjeInUrl);
                startActivity(linkedInIntent);
                break;
        }

    }
}
