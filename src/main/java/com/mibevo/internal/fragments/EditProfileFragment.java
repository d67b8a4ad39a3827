/*
 * A profile edit screen that fills its fields from the Profile passed in the arguments under
 * "profile_info", lets the user pick a new avatar and links Facebook, LinkedIn and Google Plus
 * accounts. A picked avatar is previewed, compressed by ImageUtils.compressImage and uploaded once
 * the compression posts to the handler; on success the temp file is moved into the avatar
 * directory, and the new photo goes to ViewProfileFragment and the local database. Text fields are
 * sent as JSON by uploadProfileData, and mProfile is updated only after the server answers.
 * onActivityResult is the shared entry for camera, gallery, LinkedIn and Facebook results. The
 * static Google client is built in onCreateView, connected in onStart and dropped in onStop and
 * onDestroy.
 */
package com.mibevo.internal.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.ViewProfileActivity;
import com.mibevo.internal.fragments.dialog.ChangePasswordFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.model.Social;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.network.responses.ProfilePhotoResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.ConstUtls;
import com.mibevo.internal.utilities.FacebookLogin;
import com.mibevo.internal.utilities.FileUtils;
import com.mibevo.internal.utilities.GooglePlusLogin;
import com.mibevo.internal.utilities.ImageUtils;
import com.mibevo.internal.utilities.LinkedinLogin;
import com.mibevo.internal.utilities.PermissionChecker;
import com.mibevo.internal.utilities.Utilities;
import com.mibevo.internal.view.widgets.ATCButton;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.mibevo.internal.view.widgets.ATCTextView;
import com.sithagi.countrycodepicker.CountryPicker;
import com.sithagi.countrycodepicker.CountryPickerListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Volley listeners itself, so uploadProfileData passes this for both success and
 * error and the results land in onResponse and onErrorResponse below.
 */
public class EditProfileFragment extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<BaseResponse>, CountryPickerListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created in onCreateView; any message starts the upload of the compressed copy, and the
     * message content is ignored.
     */
    Handler handler;
    /**
     * Static and rebuilt on every onCreateView, so the most recently created fragment's client is
     * the one the static gPlusSignOut and all lifecycle methods act on.
     */
    public static GoogleApiClient mGoogleApiClient;
    private ConnectionResult mConnectionResult;
    public static final int SIGN_IN_CODE = 0;
    /**
     * Set by gPlusSignIn and cleared in onConnected; onConnectionFailed only starts a resolution
     * while this is true.
     */
    public static boolean mIsSignInBtnClicked;
    /**
     * Set just before a resolution intent is launched and reset if sending it fails; while true,
     * onConnectionFailed does not store a new result.
     */
    public static boolean mIsIntentInprogress;
    private int mRequestCode;
    /**
     * Created in onCreateView and fed every activity result, so the Facebook login result reaches
     * the listener set in loginWithFacebook.
     */
    public static CallbackManager mCallbackManager;
    com.google.android.gms.common.GoogleApiAvailability mGoogleApiAvailability;
    private ATCTextView mPhotoChooser;
    private ATCTextView mChangePasswordTextView;
    private LinearLayout mHeaderLinearLayout;
    private CircleImageView mAvatarImaveView;
    private ATCEditText mNameEditText;
    private ATCEditText mEmailEditText;
    private ATCEditText mOrganizationEditText;
    private ATCEditText mOrganizationEmpTitleEditText;
    private ATCEditText mMobileEditText;
    private ATCEditText mAboutEditText;
    private ATCEditText mCountryCodeEditText;
    private ATCEditText mCountryEditText;
    private ATCButton mSaveButton;
    /**
     * Written by openCamera before the capture intent starts and read back in onActivityResult,
     * because the camera app saves into this file rather than returning the image.
     */
    private File mCameraImageFile;
    private Random mRandomNumber = new Random();
    private CountryPicker mCountryPicker;
    /**
     * Taken from the profile or the country picker and sent as iso_3166_2.
     */
    private String mCountryIsoCode;
    private ATCTextView mFacebookTextView;
    private ATCTextView mLinkedinTextView;
    private ATCTextView mGooglePlusTextView;
    private RelativeLayout mFacebookRelativeLayout;
    private RelativeLayout mLinkedinRelativeLayout;
    private RelativeLayout mGooglePlusRelativeLayout;
    private LinearLayout mBodyLinearLayout;
    private LinearLayout mContainerLinearLayout;
    /**
     * Path of the chosen image, set in onActivityResult; the handler derives the temp file name
     * from it and uploadImage's success uses it again to find the file to move.
     */
    private String mImgPath = null;
    /**
     * True from the moment the Facebook row is tapped until the Facebook success listener clears
     * it; while true, onActivityResult skips all image handling.
     */
    boolean mIsFacebook;
    /**
     * Social URLs stay empty until setItems finds stored ones or a login succeeds, and they are
     * sent as they stand in getParameters.
     */
    private String mFacebookUrl = "";
    private String mGoogleUrl = "";
    private String mLinkedUrl = "";
    private boolean mIsGoogleLogin = false;
    /**
     * Created in initViews and shown by gPlusSignIn.
     */
    public static ProgressDialog mProgressDialog;
    Social mFacebookModel = new Social();
    Social mLinkedInModel = new Social();
    Social mGooglePlusModel = new Social();

    public interface OnDataUpdatedListener {
        void onDataUpdated(Profile profile);
    }

    AccessToken accessToken;
    Profile mProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Facebook SDK setup and the Google client come before setItems, because setItems may
        // query mGoogleApiClient; getArguments must not be null, since it is dereferenced
        // directly.
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        buidNewGoogleApiClient();
        initViews(view);
        attachListeners();
        getBaseActivity().setTitleForToolBar(R.string.edit_profile_title);
        // With no profile in the arguments the fields stay blank and mProfile stays null, so
        // getUpdatedProfileData then returns null.
        if (getArguments().getParcelable("profile_info") != null) {
            mProfile = getArguments().getParcelable("profile_info");
            setItems(mProfile);
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Builds the path under TEMP_FILES from the chosen image's name; uploadImage's
                // success moves that same temp file into the avatar directory under the server's
                // photo name.
                uploadImage(FileUtils.TEMP_FILES + "/" + ImageUtils.getImgName(mImgPath));
            }
        };
        return view;
    }

    /**
     * Only non-null, non-empty values overwrite a field, so missing data leaves the layout's own
     * text in place.
     */
    void setItems(Profile profile) {
        if (profile.name != null && !profile.name.isEmpty())
            mNameEditText.setText(profile.name);
        if (profile.email != null && !profile.email.isEmpty())
            mEmailEditText.setText(profile.email);
        if (profile.organization != null && !profile.organization.isEmpty())
            mOrganizationEditText.setText(profile.organization);
        if (profile.title != null && !profile.title.isEmpty())
            mOrganizationEmpTitleEditText.setText(profile.title);
        if (profile.phone != null && !profile.phone.isEmpty())
            mMobileEditText.setText(profile.phone);
        if (profile.biography != null && !profile.biography.isEmpty())
            mAboutEditText.setText(profile.biography);
        // The region code gets a "+" prefix, e.g. "44" becomes "+44"; getUpdatedProfileData strips
        // the first character back off.
        if (profile.regionCode != null && !profile.regionCode.isEmpty())
            mCountryCodeEditText.setText("+" + profile.regionCode);
        if (profile.countryName != null && !profile.countryName.isEmpty())
            mCountryEditText.setText(profile.countryName);
        if (profile.phone != null && !profile.phone.isEmpty())
            mMobileEditText.setText(profile.phone);
        // Copied even when null; a null code is then left out of the JSON by getParameters.
        mCountryIsoCode = profile.iso_3166_2;
        // Linked accounts are shown only when the login type is "login_form"; each stored link
        // disables its row so it cannot be linked again, and the row shows the connected text.
        if (ATCPrefManager.getLoginType(getBaseActivity()).equals("login_form")) {
            if (profile.linkedUrl != null && !profile.linkedUrl.isEmpty()) {
                mLinkedUrl = profile.linkedUrl;
                mLinkedinRelativeLayout.setEnabled(false);
                mLinkedinTextView.setText(getResources().getString(R.string.text_connected));
            }
            if (profile.facebookUrl != null && !profile.facebookUrl.isEmpty()) {
                mFacebookUrl = profile.facebookUrl;
                mFacebookRelativeLayout.setEnabled(false);
                mFacebookTextView.setText(getResources().getString(R.string.text_connected));
            }
            if (profile.googleUrl != null && !profile.googleUrl.isEmpty()) {
                mGoogleUrl = profile.googleUrl;
                mGooglePlusRelativeLayout.setEnabled(false);
                mGooglePlusTextView.setText(getResources().getString(R.string.text_connected));
            } else {
                if (mGoogleApiClient.isConnected())
                    mGoogleApiClient.connect();
            }
        }
        // Loads the current avatar from profile.photo, with FileUtils.AVATAR_DIRECTORY as the
        // local folder passed to ImageUtils.
        ImageUtils.loadImage(getBaseActivity(), profile.photo, profile.photo, mAvatarImaveView, FileUtils.AVATAR_DIRECTORY);
    }

    /**
     * The success path hides the dialog shown in onActivityResult, moves the temp file and sets
     * mProfile.photo before refreshing ViewProfileFragment, so the view shows the new photo;
     * mProfile must be non-null here.
     */
    void uploadImage(String imgPath) {
        NetworkManager.getInstance().uploadImage(imgPath, new Response.Listener<ProfilePhotoResponse>() {
            @Override
            public void onResponse(ProfilePhotoResponse response) {
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.edit_profile_success_uploading_image));
                MoveUploadedImage(FileUtils.getImgName(mImgPath), FileUtils.getImgName(response.photo));
                Utilities.isProfileImageEdited = true;
                mProfile.photo = response.photo;
                ViewProfileFragment.viewProfileFragment.updateDataAfterEditingProfile(mProfile);
                saveOfflineProfileData(mProfile);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the temp file and mProfile are left as they were; only a toast is
                // shown.
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.edit_profile_error_uploading_image));
            }
        });
    }

    void uploadProfileData() {
        try {
            // Tagged with TAG so onLowMemory can cancel it; a JSONException means no request is
            // sent and neither callback runs.
            NetworkManager.getInstance().uploadProfileData(ATCPrefManager.getToken(getBaseActivity()), getParameters(), this
                    , this).setTag(TAG);
        } catch (JSONException jsonException) {
            Logger.error(TAG, "Problem in forming json formatted text");
        }
    }

    /**
     * Sends trimmed text, e.g. " Ann " becomes "Ann"; title, country name and region code are not
     * sent, and JSONObject.put with a null value removes the key, so a null ISO code is omitted.
     */
    String getParameters() throws JSONException {
        final JSONObject object = new JSONObject();
        object.put("name", mNameEditText.getText().toString().trim());
        object.put("phone", mMobileEditText.getText().toString().trim());
        object.put("biography", mAboutEditText.getText().toString().trim());
        object.put("organization", mOrganizationEditText.getText().toString().trim());
        object.put("iso_3166_2", mCountryIsoCode);
        object.put("facebook_url", mFacebookUrl);
        object.put("googleplus_url", mGoogleUrl);
        object.put("linkedin_url", mLinkedUrl);
        return object.toString();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The edits are not copied into mProfile, so the local profile keeps its old values.
        getBaseActivity().hideProgressDialog();
        getBaseActivity().showToast(getString(R.string.error_faild_to_update_profile));
    }

    @Override
    public void onResponse(BaseResponse response) {
        getBaseActivity().hideProgressDialog();
        // Fields are copied into mProfile only now that the server has accepted them, then pushed
        // to both ViewProfileFragment and its profileInfoFragment before the database save.
        Profile model = getUpdatedProfileData();
        getBaseActivity().showToast(getString(R.string.success_to_update_profile));
        ViewProfileFragment.viewProfileFragment.updateDataAfterEditingProfile(model);
        ViewProfileFragment.viewProfileFragment.profileInfoFragment.updateProfileInfo(model);
        saveOfflineProfileData(model);
    }

    /**
     * A database failure is only logged; the screens have already been refreshed by then.
     */
    void saveOfflineProfileData(Profile profile) {
        try {
            getDatabaseManager().saveOfflineProfileData(profile);
        } catch (SQLException e) {
            Logger.error(TAG, "Could not save profile data  Message: " + e.getMessage());
        }
    }

    /**
     * Mutates and returns the same mProfile instance rather than a copy, and, unlike
     * getParameters, also captures title, region code and country name.
     */
    Profile getUpdatedProfileData() {
        if (mProfile != null) {
            mProfile.name = mNameEditText.getText().toString().trim();
            mProfile.phone = mMobileEditText.getText().toString().trim();
            mProfile.biography = mAboutEditText.getText().toString().trim();
            mProfile.organization = mOrganizationEditText.getText().toString().trim();
            mProfile.title = mOrganizationEmpTitleEditText.getText().toString().trim();
            mProfile.iso_3166_2 = mCountryIsoCode;
            // Drops the leading character, e.g. "+44" becomes "44"; an empty country-code field
            // makes substring(1) throw StringIndexOutOfBoundsException.
            mProfile.regionCode = mCountryCodeEditText.getText().toString().trim().substring(1);
            mProfile.countryName = mCountryEditText.getText().toString().trim();
            mProfile.facebookUrl = mFacebookUrl;
            mProfile.linkedUrl = mLinkedUrl;
            mProfile.googleUrl = mGoogleUrl;
        }
        return mProfile;
    }

    @Override
    public void onLowMemory() {
        // Cancels any pending request tagged TAG and puts back the view-profile title.
        getBaseActivity().cancelRequest(TAG);
        getBaseActivity().setTitleForToolBar(R.string.view_profile_title);
    }

    /**
     * The social rows are made visible and then hidden again by setEditDetailsVisibility, which
     * runs last, so its states are the ones that stay.
     */
    @Override
    public void initViews(View rootView) {
        mContainerLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        mBodyLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_body);
        mPhotoChooser = (ATCTextView) rootView.findViewById(R.id.tv_photo_chooser);
        mChangePasswordTextView = (ATCTextView) rootView.findViewById(R.id.tv_change_password);
        mFacebookTextView = (ATCTextView) rootView.findViewById(R.id.tv_facebook);
        mGooglePlusTextView = (ATCTextView) rootView.findViewById(R.id.tv_google_plus);
        mLinkedinTextView = (ATCTextView) rootView.findViewById(R.id.tv_linkedin);
        mHeaderLinearLayout = (LinearLayout) rootView.findViewById(R.id.rl_header);
        mFacebookRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_facebook_container);
        mGooglePlusRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_google_plus_container);
        mLinkedinRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_linkedin_container);
        mAvatarImaveView = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        mNameEditText = (ATCEditText) rootView.findViewById(R.id.et_name);
        mEmailEditText = (ATCEditText) rootView.findViewById(R.id.et_email);
        mOrganizationEditText = (ATCEditText) rootView.findViewById(R.id.et_organization);
        mOrganizationEmpTitleEditText = (ATCEditText) rootView.findViewById(R.id.et_organization_title);
        mMobileEditText = (ATCEditText) rootView.findViewById(R.id.et_mobile);
        mAboutEditText = (ATCEditText) rootView.findViewById(R.id.et_about);
        mCountryCodeEditText = (ATCEditText) rootView.findViewById(R.id.et_country_code);
        mCountryEditText = (ATCEditText) rootView.findViewById(R.id.et_country);
        mSaveButton = (ATCButton) rootView.findViewById(R.id.btn_save);
        setFontAndColor();
        mFacebookRelativeLayout.setVisibility(View.VISIBLE);
        mGooglePlusRelativeLayout.setVisibility(View.VISIBLE);
        mLinkedinRelativeLayout.setVisibility(View.VISIBLE);
        // Created here so gPlusSignIn can show it later.
        mProgressDialog = new ProgressDialog(getBaseActivity());
        mProgressDialog.setMessage("Signing in....");
        mIsGoogleLogin = true;
        setEditDetailsVisibility();
    }

    /**
     * Disables the text fields and hides the social rows, the about field and the save button; the
     * country-code field is left enabled.
     */
    private void setEditDetailsVisibility() {
        mNameEditText.setEnabled(false);
        mEmailEditText.setEnabled(false);
        mOrganizationEditText.setEnabled(false);
        mOrganizationEmpTitleEditText.setEnabled(false);
        mCountryEditText.setEnabled(false);
        mMobileEditText.setEnabled(false);
        mFacebookRelativeLayout.setVisibility(View.GONE);
        mGooglePlusRelativeLayout.setVisibility(View.GONE);
        mLinkedinRelativeLayout.setVisibility(View.GONE);
        mAboutEditText.setVisibility(View.GONE);
        mSaveButton.setVisibility(View.GONE);
    }


    /**
     * Font asset names are passed as given; colors come from the ColorUtils singleton.
     */
    void setFontAndColor() {
        mPhotoChooser.setFont("exo_medium.otf");
        mChangePasswordTextView.setFont("exo_medium.otf");
        mFacebookTextView.setFont("exo_medium.otf");
        mGooglePlusTextView.setFont("exo_medium.otf");
        mLinkedinTextView.setFont("exo_medium.otf");
        mContainerLinearLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mPhotoChooser.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
        mFacebookTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
        mGooglePlusTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
        mLinkedinTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
        mSaveButton.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());
        mSaveButton.setTextColor(ColorUtils.getInstance().getTextForegroundColor());
    }

    @Override
    public void attachListeners() {
        // Every click goes to onClick and is dispatched by view id; the country field opens the
        // picker on click instead of being typed into.
        mChangePasswordTextView.setOnClickListener(this);
        mHeaderLinearLayout.setOnClickListener(this);
        mFacebookRelativeLayout.setOnClickListener(this);
        mGooglePlusRelativeLayout.setOnClickListener(this);
        mLinkedinRelativeLayout.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mCountryEditText.setOnClickListener(this);
        mMobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed first to the LinkedIn session manager and the Facebook callback
        // manager, so their logins complete whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        com.linkedin.platform.LISessionManager.getInstance(getBaseActivity()).onActivityResult(getBaseActivity(), requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (!mIsFacebook) {
            if (resultCode == Activity.RESULT_OK) {
                // The dialog shown here is hidden by uploadImage's success or error callback.
                getBaseActivity().showProgressDialog();
                // FILE_CODE is the request code used by openGallery and CAMERA_CODE the one used by
                // openCamera. Keep these in step with those methods.
                if (requestCode == ConstUtls.FILE_CODE) {
                    // A gallery result needs a non-null data intent; the Uri is resolved to a file
                    // path by FileUtils.
                    Uri selectedImage = data.getData();
                    mImgPath = new FileUtils().getPathFromUri(selectedImage, getBaseActivity());
                } else if (requestCode == ConstUtls.CAMERA_CODE) {
                    // Camera output is read from the file named in openCamera, not from the data
                    // intent; for any other request code mImgPath keeps its earlier value and the
                    // steps below still run.
                    mImgPath = mCameraImageFile.getPath();
                }
                // Previews the original file right away, before compression and upload finish.
                Glide.with(getBaseActivity()).load(new File(mImgPath)).asBitmap().dontAnimate().placeholder(getResources().
                        getDrawable(R.drawable.avatar)).into(mAvatarImaveView);
                // The image is compressed to fit the avatar limits off this call. The handler then
                // gets a message and uploads the compressed copy.
                ImageUtils.compressImage(getBaseActivity(), handler, mImgPath, ConstUtls.AVATAR_MAX_WIDTH, ConstUtls.AVATAR_MAX_HEIGHT);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Facebook and LinkedIn cases cast the host to ViewProfileActivity to set its result
        // flag, so this fragment must sit in that activity or the cast throws ClassCastException.
        switch (v.getId()) {
            case R.id.rl_header:
                chooseProfileImage();
                break;
            case R.id.tv_change_password:
                ChangePasswordFragment fragment = new ChangePasswordFragment();
                fragment.show(getBaseActivity().getSupportFragmentManager(), "");
                break;
            case R.id.et_country:
                mCountryPicker = CountryPicker.newInstance(getString(R.string.edit_profile_country_title));
                mCountryPicker.setListener(this);
                mCountryPicker.show(getBaseActivity().getSupportFragmentManager(), "");
                break;
            case R.id.rl_facebook_container:
                ((ViewProfileActivity) getActivity()).callActivityOnActivityResult = true;
                loginWithFacebook();
                // Set after the login has been started but before any result arrives, so the image
                // branch of onActivityResult is skipped for the Facebook result.
                mIsFacebook = true;
                break;
            case R.id.rl_google_plus_container:
                getBaseActivity().showToast("start sign process");
                mIsGoogleLogin = false;
                gPlusSignIn();
                break;
            case R.id.rl_linkedin_container:
                ((ViewProfileActivity) getActivity()).callActivityOnActivityResult = true;
                loginUsingLinkedIn();
                break;
        }
    }

    /**
     * Option index 0 is the camera and 1 the gallery, matching the array order; request codes 41
     * and 42 must match the ones checked in onRequestPermissionsResult.
     */
    private void chooseProfileImage() {
        CharSequence[] photoSourceOptions = {getResources().getString(R.string.photo_chooser_camera),
                getResources().getString(R.string.photo_chooser_gallery)};
        android.support.v7.app.AlertDialog.Builder photoSourceDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getBaseActivity());// alert dialog
        photoSourceDialogBuilder.setTitle(getResources().getString(R.string.photo_chooser_title));
        photoSourceDialogBuilder.setItems(photoSourceOptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {// Open the camera
                    if (PermissionChecker.checkAccessCameraPermission(getActivity())) {
                        openCamera();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 41);
                    }
                } else if (which == 1) {
                    if (PermissionChecker.checkAccessGalleryPermission(getActivity())) {
                        openGallery();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                42);
                    }
                }
            }
        });
        photoSourceDialogBuilder.show();
    }


    /**
     * mkdir creates only one directory level; the random int name may be negative, e.g.
     * "-12345.jpg", and the file Uri is passed as EXTRA_OUTPUT.
     */
    private void openCamera() {
        if (!new File(FileUtils.TEMP_FILES).isDirectory())
            new File(FileUtils.TEMP_FILES).mkdir();

        mCameraImageFile = new File(FileUtils.TEMP_FILES, mRandomNumber.nextInt() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraImageFile));
        startActivityForResult(intent, ConstUtls.CAMERA_CODE);
    }


    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.gallery_chooser_title)),
                ConstUtls.FILE_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because each request asks for a single
        // permission; a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 41) {
                openCamera();
            } else if (requestCode == 42) {
                openGallery();
            }
        }
    }

    @Override
    public void onSelectCountry(String name, String code, String dialCode) {
        // The dial code goes in as the picker gives it; getUpdatedProfileData later drops its
        // first character.
        mCountryCodeEditText.setText(dialCode);
        mCountryEditText.setText(name);
        mCountryIsoCode = code;
        mCountryPicker.dismiss();
    }

    /**
     * Renames the uploaded temp file to the server's photo name inside AVATAR_DIRECTORY; a failed
     * move is only logged.
     */
    void MoveUploadedImage(String temp, String newAvatar) {
        try {
            FileUtils.moveFile(new File(FileUtils.TEMP_FILES, temp), new File(FileUtils.AVATAR_DIRECTORY, newAvatar));
        } catch (IOException e) {
            Logger.error(TAG, "Error while moving image from temp directory to avatar directory after uploading image process");
        }
    }

    /**
     * Builds request headers; the token goes inside braces after "Bearer", e.g. token abc gives
     * "Bearer{abc}".
     */
    public Map<String, String> getImagesUploadingParameters() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Language-Code", "en");
        headers.put("Authorization", "Bearer{" + ATCPrefManager.getToken(getBaseActivity()) + "}");
        return headers;
    }

    /**
     * Login is started before the listener is set; on success the link is read from the helper's
     * static model, and the row is disabled and shown as connected.
     */
    public void loginUsingLinkedIn() {
        LinkedinLogin.getInstance().loginUsingLinkedIn(getActivity());
        LinkedinLogin.getInstance().setlistenr(new LinkedinLogin.LinkedInLoginListener() {
            @Override
            public void success(com.linkedin.platform.listeners.ApiResponse result) {
                mLinkedInModel = LinkedinLogin.mLinkedInModel;
                mLinkedUrl = mLinkedInModel.link;
                mLinkedinRelativeLayout.setEnabled(false);
                mLinkedinTextView.setText(getResources().getString(R.string.text_connected));
            }

            @Override
            public void failure(com.linkedin.platform.errors.LIApiError error) {
                Logger.error(TAG, String.valueOf(error));
            }
        });
    }

    /**
     * Success clears mIsFacebook so later image results are processed again; on failure nothing
     * runs, so mIsFacebook stays true and image results are skipped until a later Facebook
     * success.
     */
    private void loginWithFacebook() {
        FacebookLogin.getInstance().loginWithFacebook(getActivity(), mCallbackManager);
        FacebookLogin.getInstance().setlistenr(new FacebookLogin.FacebookLoginListener() {
            @Override
            public void success(LoginResult loginResult) {
                mFacebookModel = FacebookLogin.mFaceModel;
                mFacebookUrl = mFacebookModel.link;
                mFacebookRelativeLayout.setEnabled(false);
                mFacebookTextView.setText(getResources().getString(R.string.text_connected));
                mIsFacebook = false;
            }

            @Override
            public void failure(FacebookException exception) {

            }
        });
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Get user's information and set it into the layout
        mIsSignInBtnClicked = false;
        // The link is read from GooglePlusLogin's static model right after getProfileInfo returns,
        // then shown in a toast and stored for upload.
        GooglePlusLogin.getInstance().getProfileInfo(getActivity(), mGoogleApiClient);
        mGooglePlusModel = GooglePlusLogin.mGooglePlusModel;
        mGoogleUrl = mGooglePlusModel.link;
        getBaseActivity().showToast(mGoogleUrl);
        mGooglePlusRelativeLayout.setEnabled(false);
        mGooglePlusTextView.setText(getResources().getString(R.string.text_connected));
        mIsGoogleLogin = true;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects and then signs out; gPlusSignOut only acts if the client is already connected
        // again.
        mGoogleApiClient.connect();
        mIsGoogleLogin = false;
        gPlusSignOut();
    }

    /**
     * on connection failed, resolve errors or show the error dialog
     **/
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With no resolution, the Play services error dialog is shown; otherwise the result is
        // kept, and it is resolved now only if the user already tapped sign-in, or later by
        // gPlusSignIn.
        if (!result.hasResolution()) {
            com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(getBaseActivity(), result.getErrorCode(), mRequestCode).show();
        } else if (!mIsIntentInprogress) {
            this.mConnectionResult = result;
            if (mIsSignInBtnClicked) {
                resolveSignInError();// Resolve the error
            }
        }

    }


    private void buidNewGoogleApiClient() {
        // Adds the Plus API with the login scope; the connection itself starts in onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(getBaseActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)

                .addApi(com.google.android.gms.plus.Plus.API, com.google.android.gms.plus.Plus.PlusOptions.builder().build())
                .addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN).build();
    }


    private void gPlusSignIn() {
        // Does nothing while a connection attempt is running; otherwise it shows the dialog and
        // resolves the stored result, so onConnectionFailed must have set mConnectionResult first.
        if (!mGoogleApiClient.isConnecting()) {
            Logger.info(TAG, "user connected");
            mIsSignInBtnClicked = true;
            mProgressDialog.show();
            resolveSignInError();
        }
    }

    /**
     * Method to resolve any signin errors
     */

    private void resolveSignInError() {
        if (mConnectionResult.hasResolution()) {
            try {
                mIsIntentInprogress = true;
                // Launches the account resolution under SIGN_IN_CODE; if the intent cannot be
                // sent, the flag is reset and connect is called again.
                mConnectionResult.startResolutionForResult(getBaseActivity(), SIGN_IN_CODE);
            } catch (IntentSender.SendIntentException e) {// The intent was canceled before it was sent.
                // Return to the default
                mIsIntentInprogress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Sign-out from google
     **/
    public static void gPlusSignOut() {
        // Clears the default account and then disconnects, but only when connected, since
        // clearDefaultAccount needs a live connection.
        if (mGoogleApiClient.isConnected()) {
            com.google.android.gms.plus.Plus.AccountApi
                    .clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start opens a new connection; its success or failure comes back through onConnected
        // or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the client is disconnected here first, the gPlusSignOut call after it finds it
        // not connected and does not clear the default account.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        gPlusSignOut();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Signs out when the fragment is destroyed, using the static client shared by all
        // instances.
        gPlusSignOut();
    }
}
