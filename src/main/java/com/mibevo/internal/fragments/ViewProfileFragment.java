/*
 * Shows one user's profile: the name, the avatar, and two tabs (info and feeds) for the user id
 * given in the arguments. When online, it requests the profile and receives the reply itself as
 * the Volley listener. When offline, or when the request fails, it reads the cached profile from
 * the database instead. The cache is written only when the fetched profile belongs to the
 * signed-in user, and the edit icons are disabled when the shown profile belongs to anyone else. A
 * static reference to the live instance, a static offlineMode flag and public child fragments let
 * other classes reach this screen.
 */
package com.mibevo.internal.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.DetailsPagerAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.FileUtils;
import com.mibevo.internal.utilities.ImageUtils;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class ViewProfileFragment extends BaseFragment implements View.OnClickListener, View.OnLayoutChangeListener, Response.ErrorListener, Response.Listener<Profile> {

    /**
     * Key under which mProfile is passed to EditProfileFragment when an edit is opened.
     */
    final public static String PROFILE_INFO = "profile_info";
    /**
     * Tags the profile request so onLowMemory can cancel it through the activity.
     */
    public static final String TAG = "view_profile_fragment";
    int mUserId;
    private ATCImageView mEditProfileImageView;
    private ATCImageView mEditProfileContainerImageView;
    private ATCTextView mNameTextView;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CircleImageView mAvatarImaveView;
    private DetailsPagerAdapter mPagerAdapter;
    public ProfileInfoFragment profileInfoFragment;
    public ProfileFeedsFragment profileFeedsFragment;
    /**
     * Set to this instance in initViews and cleared in onLowMemory.
     */
    public static ViewProfileFragment viewProfileFragment;
    private Typeface mTypeface;
    private Profile mProfile;
    /**
     * Static and set before each load: true when the shown data comes from the cache, false when
     * it is being fetched.
     */
    public static boolean offlineMode = false;
    /**
     * Argument key; when the flag is true, onLowMemory does not remove the child fragments.
     */
    public static String COME_FROM_PROFILE_HOSTED_ACTIVITY = "come_from_activity";
    boolean isComeFromProfileHostedActivity;
    private LinearLayout mContainerLinearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_profile, container, false);

        getBaseActivity().setTitleForToolBar(R.string.view_profile_title);
        // Requires arguments holding "profile_id". mUserId must be read before initViews, which
        // copies it into the tabs' bundle.
        mUserId = getArguments().getInt("profile_id");
        isComeFromProfileHostedActivity = getArguments().getBoolean(COME_FROM_PROFILE_HOSTED_ACTIVITY);
        // The views must exist before attachListeners, which registers click listeners on them.
        initViews(view);
        attachListeners();
        // Both directories are created before any avatar load that uses them.
        createDirectory(FileUtils.AVATAR_DIRECTORY);
        createDirectory(FileUtils.TEMP_FILES);
        if (getBaseActivity().isInternetAvailable()) {
            offlineMode = false;
            getBaseActivity().showProgressDialog();
            getOnlineProfileData();
        } else {
            offlineMode = true;
            setItemsWithOfflineData();
        }

        getBaseActivity().hideSearch();
        return view;
    }

    /**
     * An existing directory is left untouched; mkdirs also creates any missing parents.
     */
    void createDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }


    /**
     * Requests the profile of the user with mUserId from the server
     */

    void getOnlineProfileData() {
        // This fragment serves as both the success and the error listener; the TAG tag lets the
        // request be cancelled.
        NetworkManager.getInstance().getOnlineProfile(ATCPrefManager.getToken(getBaseActivity()), mUserId, this, this).setTag(TAG);
    }

    /**
     * Set Items Values with offline data
     */
    void setItemsWithOfflineData() {
        mProfile = getOfflineProfileData();
        hideEditProfileImageView();
        // The profile is null when nothing is cached or the read failed; the name and avatar are
        // then left unchanged.
        if (mProfile != null) {
            mNameTextView.setText(mProfile.name);
            ImageUtils.loadOfflineImage(getBaseActivity(), mProfile.photo, mAvatarImaveView, FileUtils.AVATAR_DIRECTORY);
        }
    }

    /**
     * Set Items Values with server data
     */
    public void setItemsWithOnlineData(Profile mProfile) {
        // Only the name is set here; onResponse loads the avatar separately.
        mNameTextView.setText(mProfile.name);
    }

    /**
     * Copies the four edited fields into mProfile in place, so the next edit click passes the
     * updated values. This requires a profile to have been loaded. The photo is not copied; the
     * avatar is reloaded from the new photo, with the cached profile's photo also passed.
     */
    public void updateDataAfterEditingProfile(Profile profile) {
        mProfile.name = profile.name;
        mProfile.organization = profile.organization;
        mProfile.phone = profile.phone;
        mProfile.biography = profile.biography;
        mNameTextView.setText(profile.name);
        ImageUtils.loadImage(getBaseActivity(), profile.photo,
                getOfflineProfileData().photo, mAvatarImaveView, FileUtils.AVATAR_DIRECTORY);
    }

    /**
     * this method get datat of user profile from database
     *
     * @return the cached profile, or null if it could not be read
     */
    Profile getOfflineProfileData() {
        Profile mProfile = null;
        try {
            // The edit icons are hidden using the field mProfile, not the local value just read,
            // so the offline caller checks again once the field has been set.
            mProfile = getDatabaseManager().getOfflineProfileData();
            hideEditProfileImageView();
        } catch (SQLException e) {
            Logger.error(TAG, "Could not retrieve profile data  Message: " + e.getMessage());
        }
        return mProfile;
    }

    /**
     * Does nothing while mProfile is null. It only disables and hides the edit controls, and never
     * re-enables them. Example: with signed-in id 5 and profile id 7, both edit icons become
     * invisible and the avatar stops taking clicks; with profile id 5, nothing changes. A
     * NullPointerException inside is logged instead of thrown.
     */
    private void hideEditProfileImageView() {
        try {
            if (mProfile == null) {
                Logger.error(TAG, "PRofile Is EMpty");
                return;
            }
            if (ATCPrefManager.getUserId(getActivity()) != mProfile.id) {
                mEditProfileImageView.setEnabled(false);
                mEditProfileImageView.setVisibility(View.INVISIBLE);
                mEditProfileContainerImageView.setVisibility(View.INVISIBLE);
                mEditProfileContainerImageView.setEnabled(false);
                mAvatarImaveView.setEnabled(false);
            }
        } catch (NullPointerException e) {
            Logger.error(TAG, "Profile Error" + e.getMessage());
        }

    }


    /**
     * Saves the profile to the database
     *
     * @param profile
     */
    void saveOfflineProfileData(Profile profile) {
        try {
            getDatabaseManager().saveOfflineProfileData(profile);
        } catch (SQLException e) {
            Logger.error(TAG, "Could not save profile data  Message: " + e.getMessage());
        }
    }

    /**
     * if error when getting data from server
     *
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure the dialog is closed, a toast is shown, and the screen switches to cache mode
        // with the stored profile.
        getBaseActivity().hideProgressDialog();
        getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
        offlineMode = true;
        setItemsWithOfflineData();
    }

    /**
     * on siccess response we will get data from server and showing to user
     *
     * @param mProfile
     */
    @Override
    public void onResponse(Profile mProfile) {
        getBaseActivity().hideProgressDialog();
        // The nested country fields are flattened before the profile is cached or shown, so the
        // saved copy carries them.
        setProfileFields(mProfile);
        // The field is set before hideEditProfileImageView, which compares the field's id with the
        // signed-in user's.
        this.mProfile = mProfile;

        // Only the signed-in user's own profile is cached, as other screens read it as theirs.
        // Saved before the photo lookup below, which reads the cached profile; for another user a
        // different photo URL loads the photo online.
        if (ATCPrefManager.getUserId(getActivity()) == mProfile.id)
            saveOfflineProfileData(mProfile);
        setItemsWithOnlineData(mProfile);
        hideEditProfileImageView();
        // profileInfoFragment is created in initViews and receives its data only through this
        // call.
        if (profileInfoFragment != null && this.mProfile != null) {
            profileInfoFragment.updateProfileInfo(this.mProfile);
        }
        ImageUtils.loadImage(getBaseActivity(), this.mProfile.photo,
                getOfflineProfileData().photo, mAvatarImaveView, FileUtils.AVATAR_DIRECTORY);
    }

    void setItemsValues(Profile mProfile) {
        mNameTextView.setText(mProfile.name);
    }

    @Override
    public void onLowMemory() {

        // Cancels any pending profile request so its listeners do not run after this point.
        getBaseActivity().cancelRequest(TAG);
        try {
            // The static reference is cleared first, so it is cleared even on the early returns
            // below.
            viewProfileFragment = null;
            if (isComeFromProfileHostedActivity)
                return;
            if (getFragmentManager() == null)
                return;
            List<Fragment> retainedFragmet = getFragmentManager().getFragments();
            if (retainedFragmet == null)
                return;
            // For each retained fragment of a matching type, this removes the instance held by
            // this fragment rather than the matched one, using a separate transaction each time.
            // An IllegalStateException from a commit is logged.
            for (Fragment fragment : retainedFragmet) {
                if (fragment instanceof ProfileInfoFragment) {
                    getFragmentManager().beginTransaction().remove(profileInfoFragment).commit();
                }
                if (fragment instanceof ProfileFeedsFragment) {
                    getFragmentManager().beginTransaction().remove(profileFeedsFragment).commit();
                }
            }


        } catch (java.lang.IllegalStateException e) {
            Logger.error(TAG, "Error when back from profile Activity");
        }


    }

    @Override
    public void initViews(View view) {
        // Publishes this instance through the static field for other classes.
        viewProfileFragment = this;
        mEditProfileImageView = (ATCImageView) view.findViewById(R.id.iv_edit_profile);
        mEditProfileContainerImageView = (ATCImageView) view.findViewById(R.id.iv_edit_profile_container);
        mNameTextView = (ATCTextView) view.findViewById(R.id.tv_name);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager_profile_details);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_profile_details);
        mAvatarImaveView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        mContainerLinearLayout = (LinearLayout) view.findViewById(R.id.ll_container);

        // Carries mUserId, which must already be set, to the pager adapter and the feeds tab. The
        // info tab gets no arguments and is filled through updateProfileInfo.
        Bundle bundle = new Bundle();
        bundle.putInt("USER_ID", mUserId);

        // The pager uses the activity's fragment manager, the same one onLowMemory removes the tab
        // fragments from when it is non-null.
        mPagerAdapter = new DetailsPagerAdapter(getBaseActivity().getSupportFragmentManager(), bundle);

        profileInfoFragment = new ProfileInfoFragment();
        profileFeedsFragment = new ProfileFeedsFragment();
        profileFeedsFragment.setArguments(bundle);

        // Tab order follows the order of addFragment calls: info first, then feeds.
        mPagerAdapter.addFragment(profileInfoFragment, getString(R.string.view_profile_info));
        mPagerAdapter.addFragment(profileFeedsFragment, getString(R.string.view_profile_feeds));

        mViewPager.setAdapter(mPagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);

        setFontAndColor();

    }

    void setFontAndColor() {
        mNameTextView.setFont("exo_medium.otf");
        mEditProfileContainerImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        mTabLayout.setSelectedTabIndicatorColor(ColorUtils.getInstance().getForegroundColor());
    }

    @Override
    public void attachListeners() {
        mEditProfileImageView.setOnClickListener(this);
        mAvatarImaveView.setOnClickListener(this);
    }

    /**
     * Copies the nested countryCode name, ISO code and region code onto the profile's flat fields.
     * When countryCode is null, the flat fields keep their current values.
     */
    public static void setProfileFields(Profile profile) {
        if (profile.countryCode != null) {
            profile.countryName = profile.countryCode.name;
            profile.iso_3166_2 = profile.countryCode.iso_3166_2;
            profile.regionCode = profile.countryCode.regionCode;
        }
    }


    /**
     * Places the icon right of the avatar, centred in its parent, with a negative left margin of
     * half its own width so it overlaps the avatar's edge. Example: width 40 gives margin -20.
     * Integer division happens before the rounding, so width 41 also gives -20.
     */
    void adjustEditIconPosition(ATCImageView editProfileView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avatar);
        int margin = Math.round(editProfileView.getWidth() / 2);
        params.setMargins(-margin, 0, 0, 0);
        editProfileView.setLayoutParams(params);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Repositions whichever edit icon was laid out, since its width is known only after
        // layout.
        switch (v.getId()) {
            case R.id.iv_edit_profile_container:
                adjustEditIconPosition(mEditProfileContainerImageView);
                break;
            case R.id.iv_edit_profile:
                adjustEditIconPosition(mEditProfileImageView);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The avatar and the edit icon both open EditProfileFragment with the current mProfile.
        // For another user's profile, hideEditProfileImageView has disabled both.
        switch (view.getId()) {
            case R.id.iv_avatar: {
                Bundle bundle = new Bundle();
                bundle.putParcelable(ViewProfileFragment.PROFILE_INFO, mProfile);
                EditProfileFragment fragment = new EditProfileFragment();
                fragment.setArguments(bundle);
                getBaseActivity().addDetailsFragmentToBackStack(getBaseActivity().getSupportFragmentManager(), R.id.main_fragment, fragment, false, true);
            }
            break;
            case R.id.iv_edit_profile: {
                Bundle bundle = new Bundle();
                bundle.putParcelable(ViewProfileFragment.PROFILE_INFO, mProfile);
                EditProfileFragment fragment = new EditProfileFragment();
                fragment.setArguments(bundle);
                getBaseActivity().addDetailsFragmentToBackStack(getBaseActivity().getSupportFragmentManager(), R.id.main_fragment, fragment, false, true);
            }
        }
    }


}
