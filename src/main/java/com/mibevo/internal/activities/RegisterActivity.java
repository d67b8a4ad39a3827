/*
 * Collects sign-up details, checks them locally and sends one registration request. The reply to
 * that request decides what the screen does next. The launching intent's extras decide whether the
 * form starts empty or prefilled from a social profile, and they set mSocialAuth, which later
 * picks the response path. With "0" the user is sent to login to activate; with "1" the returned
 * token is stored and settings, feed permissions, profile, roles and groups are fetched, and the
 * feed permissions callback then opens the welcome screen. A picker dialog fills the country
 * fields and the ISO code used for phone checks.
 */
package com.mibevo.internal.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.model.Setting;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.ActivityFeedsPermissionsResponse;
import com.mibevo.internal.network.responses.RegisterResponse;
import com.mibevo.internal.network.responses.SettingResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.GroupUtilities;
import com.mibevo.internal.utilities.NetworkStateHelper;
import com.mibevo.internal.utilities.OnlinePermissionData;
import com.mibevo.internal.utilities.OnlineProfileData;
import com.mibevo.internal.utilities.OnlineSettingData;
import com.mibevo.internal.utilities.PhoneNumberUtils;
import com.mibevo.internal.utilities.RegexUtils;
import com.mibevo.internal.utilities.RolesUtilities;
import com.mibevo.internal.view.widgets.ATCButton;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.sithagi.countrycodepicker.CountryPicker;
import com.sithagi.countrycodepicker.CountryPickerListener;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, country picker and Volley listener for the register request, so every
 * callback below works on the same fields that setItem and onClick fill in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<RegisterResponse>, CountryPickerListener {

    private ATCEditText mNameATCEditText;
    private ATCEditText mEmailATCEditText;
    private ATCEditText mPasswordATCEditText;
    private ATCEditText mOrganizationEditText;
    private ATCEditText mMobileEditText;
    private ATCEditText mCountryEditText;
    private ATCEditText mCountryCodeEditText;
    private ATCButton mRegisterButton;
    /**
     * These social profile values are sent with the registration: the normal path sets the URLs
     * and biography to empty strings, the social paths fill them from extras, and only
     * setDataFromExtra assigns mPhoto.
     */
    private String mFacebookUrl, mGooglePlusUrl, mLinkedUrl, mBiography, mPhoto;
    /**
     * The intent extras are captured in setItem, and setDataFromExtra reads from this field, so it
     * works only after setItem has assigned it.
     */
    Bundle extras;

    /**
     * Created in onCreate after setItem, and used only once a registration reply carrying a token
     * arrives.
     */
    OnlinePermissionData mOnlinePermissionData;

    private CountryPicker mCountryPicker;
    /**
     * Holds the ISO code from the last picker choice and stays null until onSelectCountry runs,
     * even when the country text was prefilled from extras.
     */
    private String mCountryIsoCode;
    Setting mSetting = new Setting();
    /**
     * mSocialAuth picks the branch in onResponse ("0" or "1"); mSocialMedia is stored as the login
     * type and is set only on the social paths.
     */
    private String mSocialAuth, mSocialMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound before setItem, because setItem writes text into them and may
        // disable the email field.
        this.initViews();
        this.setItem();
        this.attachViewsListeners();

        setToolbarTitle(R.string.register_title);

        if (mOnlinePermissionData == null)
            mOnlinePermissionData = new OnlinePermissionData();

    }

    @Override
    public void initViews() {
        hideSearch();

        setToolbar((Toolbar) findViewById(R.id.toolbar_main));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_main));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_dark);
        this.setToolbarTitle(R.string.register_title);

        mNameATCEditText = (ATCEditText) findViewById(R.id.et_name);
        mEmailATCEditText = (ATCEditText) findViewById(R.id.et_email);
        mPasswordATCEditText = (ATCEditText) findViewById(R.id.et_password);
        mOrganizationEditText = (ATCEditText) findViewById(R.id.et_organization);
        mMobileEditText = (ATCEditText) findViewById(R.id.et_mobile);
        mMobileEditText = (ATCEditText) findViewById(R.id.et_mobile);
        mCountryCodeEditText = (ATCEditText) findViewById(R.id.et_country_code);
        mCountryEditText = (ATCEditText) findViewById(R.id.et_country);
        mRegisterButton = (ATCButton) findViewById(R.id.btn_register);

        // Only the name, email, password and organization backgrounds get the foreground tint; the
        // mobile and country fields keep their default look.
        mNameATCEditText.getBackground().setColorFilter(getResources().getColor(R.color.foreground_color), PorterDuff.Mode.SRC_ATOP);
        mEmailATCEditText.getBackground().setColorFilter(getResources().getColor(R.color.foreground_color), PorterDuff.Mode.SRC_ATOP);
        mPasswordATCEditText.getBackground().setColorFilter(getResources().getColor(R.color.foreground_color), PorterDuff.Mode.SRC_ATOP);
        mOrganizationEditText.getBackground().setColorFilter(getResources().getColor(R.color.foreground_color), PorterDuff.Mode.SRC_ATOP);
    }

    public void setItem() {
        // Each branch reads REGISTER_TYPE through extras.get(...).equals, and the matching branch
        // may read SOCIAL_AUTH with toString(), so the launching intent must carry those extras
        // whenever it has any; with no extras at all, every social field stays null.
        extras = getIntent().getExtras();

        if (extras != null) {

            // A REGISTER_TYPE that is none of the four known values matches no branch and leaves
            // the form empty.
            if (extras.get("REGISTER_TYPE").equals("normal_register")) { //Normal Register
                mFacebookUrl = "";
                mGooglePlusUrl = "";
                mLinkedUrl = "";
                mBiography = "";
                mSocialAuth = extras.get("SOCIAL_AUTH").toString();
            } else if (extras.get("REGISTER_TYPE").equals("facebook_register")) { // Facebook Register

                mSocialMedia = "facebook_login";

                if (extras.get("BIOGRAPHY") == null)
                    mBiography = "";
                else
                    mBiography = extras.get("BIOGRAPHY").toString();

                setDataFromExtra();
                // With no email from the provider, the user types one and the reply takes the
                // activation path ("0"); with an email, the field is locked and SOCIAL_AUTH
                // decides the path.
                if (extras.get("EMAIL") == null)
                    mSocialAuth = "0";
                else {
                    mEmailATCEditText.setEnabled(false);
                    mSocialAuth = extras.get("SOCIAL_AUTH").toString();
                }


            } else if (extras.get("REGISTER_TYPE").equals("google_plus_register")) { // Google Plus Register

                mSocialMedia = "google_login";

                if (extras.get("BIOGRAPHY") == null)
                    mBiography = "";
                else
                    mBiography = extras.get("BIOGRAPHY").toString();


                setDataFromExtra();

                if (extras.get("EMAIL") == null)
                    mSocialAuth = "0";
                else {
                    mSocialAuth = extras.get("SOCIAL_AUTH").toString();
                    mEmailATCEditText.setEnabled(false);
                }

            } else if (extras.get("REGISTER_TYPE").equals("linked_in_register")) { // Linked In Register

                mSocialMedia = "linkedin_login";
                // Here BIOGRAPHY is read without a null check, unlike the Facebook and Google
                // branches, so a LinkedIn launch must supply it.
                mBiography = extras.get("BIOGRAPHY").toString();

                setDataFromExtra();
                if (extras.get("EMAIL") == null)
                    mSocialAuth = "0";
                else {
                    mSocialAuth = extras.get("SOCIAL_AUTH").toString();
                    mEmailATCEditText.setEnabled(false);
                }
            }

        }

    }

    @Override
    public void attachViewsListeners() {
        mRegisterButton.setOnClickListener(this);
        mCountryEditText.setOnClickListener(this);
    }

    @Override
    public void onSelectCountry(String name, String isoCode, String dialCode) {
        // Choosing a country puts its dial code in the code field and its name in the country
        // field, and keeps the ISO code for the phone check at submit time.
        mCountryCodeEditText.setText(dialCode);
        mCountryEditText.setText(name);
        mCountryIsoCode = isoCode;
        mCountryPicker.dismiss();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:

                // Checks run top to bottom and stop at the first failure, which is marked on its
                // field; break leaves the switch without sending anything.
                String name = mNameATCEditText.getText().toString();
                String email = mEmailATCEditText.getText().toString();
                String pass = mPasswordATCEditText.getText().toString();
                String country = mCountryEditText.getText().toString();
                String phone = mMobileEditText.getText().toString();
                String organization = mOrganizationEditText.getText().toString();

                if (TextUtils.isEmpty(mNameATCEditText.getText().toString().trim())) {
                    mNameATCEditText.setError(getResources().getString(R.string.edit_profile_empty_name_message));
                    break;
                }

                if (TextUtils.isEmpty(mEmailATCEditText.getText().toString())) {
                    mEmailATCEditText.setError(getResources().getString(R.string.error_email_field_required));
                    break;
                }

                if (!isEmailValid(mEmailATCEditText.getText().toString().trim())) {
                    mEmailATCEditText.setError(getResources().getString(R.string.error_invalid_email));
                    break;
                }

                if (TextUtils.isEmpty(mPasswordATCEditText.getText().toString().trim())) {
                    mPasswordATCEditText.setError(getResources().getString(R.string.error_invalid_password));
                    break;
                }

                // Length is taken from the untrimmed text, so "  1234567" (9 chars) passes while
                // "1234567" (7) fails; an all-space password was already rejected above.
                if (pass.length() < 8) {
                    mPasswordATCEditText.setError(getResources().getString(R.string.error_entered_password));
                    break;
                }

                if (TextUtils.isEmpty(mCountryEditText.getText().toString().trim())) {
                    mCountryEditText.setError(getResources().getString(R.string.register_empty_country));
                    break;
                }

                // The phone number is optional: an empty field skips this check, and a non-empty
                // one must be valid for mCountryIsoCode, which is null unless the picker was used.
                if (!PhoneNumberUtils.isPhoneNumberValid(mMobileEditText.getText().toString().trim(), mCountryIsoCode)
                        && !TextUtils.isEmpty(mMobileEditText.getText().toString().trim())) {
                    mMobileEditText.setError(getResources().getString(R.string.register_wrong_phone_message));
                    break;
                }
                // Without connectivity nothing is sent, and the form keeps what was typed.
                if (checkConnectivity()) {
                    showProgressAndHideKeyboard();
                    // This activity is both the success and the error listener, and the request is
                    // tagged with TAG so it can be matched in Volley's queue.
                    NetworkManager.getInstance().Register(getString(R.string.device_type), ATCPrefManager.getRegId(this)
                            , NetworkStateHelper.getWifiMac(this), getString(R.string.default_role_type)
                            , mPhoto, mFacebookUrl, mGooglePlusUrl, mLinkedUrl, name, email, pass, mCountryIsoCode, country
                            , phone, mBiography, organization, mSocialAuth, this, this).setTag(TAG);
                }
                break;
            case R.id.et_country:
                // A new picker is built on each tap and kept in mCountryPicker, so onSelectCountry
                // can dismiss it.
                mCountryPicker = CountryPicker.newInstance(getString(R.string.edit_profile_country_title));
                mCountryPicker.setListener(this);
                mCountryPicker.show(getSupportFragmentManager(), "");
                break;
        }

    }

    private boolean isEmailValid(String email) {
        return RegexUtils.isEmail(email);
    }

    public void setDataFromExtra() {

        // NAME, PHOTO, FACEBOOKURL and LINKEDURL are read without null checks, so they must be
        // present; the other keys are optional, and when one is missing its field or value is left
        // as it was.
        mNameATCEditText.setText(extras.get("NAME").toString());

        if (extras.get("EMAIL") != null)
            mEmailATCEditText.setText(extras.get("EMAIL").toString());

        if (extras.get("ORGANIZATION") != null)
            mOrganizationEditText.setText(extras.get("ORGANIZATION").toString());

        if (extras.get("GOOGLEURL") != null)
            mGooglePlusUrl = extras.get("GOOGLEURL").toString();

        mPhoto = extras.get("PHOTO").toString();
        mFacebookUrl = extras.get("FACEBOOKURL").toString();
        mLinkedUrl = extras.get("LINKEDURL").toString();

        if (extras.get("COUNTRY") != null)
            mCountryEditText.setText(extras.get("COUNTRY").toString());
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        hideProgressDialog();
        hideProgress();
        // A 200 here carries nothing to show. When there is a body, a 400 shows the server's
        // "error" text, so {"error":"Email exists"} shows the toast Email exists, and any other
        // status shows the no-connection message. With no network response at all, nothing is
        // shown.
        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 200) {
            /*at a 200 level, we don't really have a mError to display */
        } else {
            //Server Error
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {

                switch (volleyError.networkResponse.statusCode) {
                    case 400:
                        String errorStr = new String(volleyError.networkResponse.data);
                        errorStr = trimMessage(errorStr, "error");
                        if (errorStr != null) {
                            displayMessage(errorStr);
                        }
                        break;
                    default:
                        showToast(getString(R.string.error_no_internet_connection));
                        break;
                }
            }
        }
    }

    public void displayMessage(String toastString) {
        showToast(toastString);
    }

    /**
     * Returns the string at key in the JSON body. It returns null when the body is not a JSON
     * object or the key is absent, since getString throws JSONException in both cases.
     */
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }


    @Override
    public void onResponse(RegisterResponse registerResponse) {
        hideProgressDialog();

        // A value other than "0" or "1" matches neither branch, and the screen stays open with no
        // message.
        if (mSocialAuth.equals("0")) {
            // On the activation path, only an error field equal to a single space counts as
            // success; any other reply leaves the user on this screen.
            if (registerResponse != null && !TextUtils.isEmpty(registerResponse.error) &&
                    registerResponse.error.equals(" ")) {
                showToast(getResources().getString(R.string.register_activate_message));
                startLoginActivity();
            }

        } else if (mSocialAuth.equals("1")) {

            // The token is written to prefs and to NetworkManager before the follow-up requests
            // start.
            if (registerResponse != null && !TextUtils.isEmpty(registerResponse.token)) {
                // set the current loginType
                ATCPrefManager.setLoginType(getBaseContext(), mSocialMedia);
                ATCPrefManager.setToken(getBaseContext(), registerResponse.token);
                ATCPrefManager.setIsUserLoggedIn(getBaseContext(), true);
                NetworkManager.getInstance().setToken(registerResponse.token);
                // Only the feed permissions callback leaves this screen, on success or failure, so
                // the other requests may still be running when it finishes.
                getSetting();
                getActivityFeedsPermissions();
                getOnlineProfileData();
                getRoles();
                getGroups();
            }

        }
    }

    public void startLoginActivity() {
        Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings a LoginActivity already in the back stack to the top and
        // removes the activities above it; this activity then finishes.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        finish();
    }

    void getActivityFeedsPermissions() {
        mOnlinePermissionData.getActivityFeedsPermissions(this);
        mOnlinePermissionData.setListener(new OnlinePermissionData.ActivityPermissionListener() {
            @Override
            public void success(ActivityFeedsPermissionsResponse activityFeedsPermissionsResponse) {
                // The response's list is replaced with the one held by mOnlinePermissionData, and
                // only its first entry is saved, so that list must not be empty when this runs.
                activityFeedsPermissionsResponse.activityFeedsPermissions = mOnlinePermissionData.mPermissions;

                //Save data in data base
                try {
                    getDatabaseManager().saveActivityFeedsPermissions(activityFeedsPermissionsResponse.activityFeedsPermissions.get(0));
                } catch (SQLException e) {
                    Logger.error(TAG, "Could not save activity feeds permissions in database: " + e.getMessage());
                }

                // The welcome screen opens even when the save above failed.
                startActivity(new Intent(getBaseContext(), WelcomeFacadeActivity.class));
                finish();
            }

            @Override
            public void failure(VolleyError volleyError) {
                startActivity(new Intent(getBaseContext(), WelcomeFacadeActivity.class));
                finish();
            }
        });
    }

    void getSetting() {
        OnlineSettingData.getInstance().getSetting(this);
        OnlineSettingData.getInstance().setListener(new OnlineSettingData.SettingListener() {
            @Override
            public void success(SettingResponse settingResponse) {
                // The model comes from the static OnlineSettingData field, not from the callback
                // argument.
                mSetting = OnlineSettingData.mSettingModel;
                parseSettings(mSetting);
                ATCPrefManager.setAuthMsg(getBaseContext(), mSetting.authorizeMessage);
                ATCPrefManager.setCountriesFilter(getBaseContext(), mSetting.countryFilter);
            }

            @Override
            public void failure(VolleyError volleyError) {
                Logger.error(TAG, "error parse");
            }
        });
    }

    private void parseSettings(Setting mSettingModel) {

        // On both paths the resulting colors are then saved to prefs.
        if (mSettingModel != null)
            initializeColors(mSettingModel);
        else
            getDefaultColors();

        saveColorsInPref();

    }

    private void saveColorsInPref() {
        ColorUtils.getInstance().saveColorsInPref(this);
    }

    private void getDefaultColors() {
        ColorUtils.getInstance().resetColors(this);
    }

    private void initializeColors(Setting mSettingModel) {

        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for an unknown string; "#1E88E5", for example, gives an opaque
        // color.
        ColorUtils.getInstance().setBackgroundColor(Color.parseColor(mSettingModel.getBackgroundColor()));
        ColorUtils.getInstance().setForegroundColor(Color.parseColor(mSettingModel.getForegroundColor()));
        ColorUtils.getInstance().setTextBackgroundColor(Color.parseColor(mSettingModel.getTextBackgroundColor()));
        ColorUtils.getInstance().setTextForegroundColor(Color.parseColor(mSettingModel.getTextForegroundColor()));

    }

    void getOnlineProfileData() {
        OnlineProfileData.getInstance().getOnlineProfileData(this);
        OnlineProfileData.getInstance().setListener(new OnlineProfileData.ProfileListener() {
            @Override
            public void success(Profile profile) {
                // The profile saved offline is the static model from OnlineProfileData, and a
                // failure below saves nothing.
                Profile mProfileModel = OnlineProfileData.mProfileModel;
                saveOfflineProfileData(mProfileModel);
            }

            @Override
            public void failure(VolleyError volleyError) {
            }
        });
    }

    void saveOfflineProfileData(Profile mProfileModel) {
        try {
            getDatabaseManager().saveOfflineProfileData(mProfileModel);
        } catch (SQLException e) {
            Logger.error(TAG, "Could not save profile data  Message: " + e.getMessage());
        }
    }

    private void getRoles() {
        // Each call builds a new helper over the activity's database manager and starts the fetch.
        RolesUtilities rolesUtilities = new RolesUtilities(getDatabaseManager());
        rolesUtilities.getRoles();
    }

    private void getGroups() {
        GroupUtilities groupUtilities = new GroupUtilities(getDatabaseManager());
        groupUtilities.getGroups();
    }

}
