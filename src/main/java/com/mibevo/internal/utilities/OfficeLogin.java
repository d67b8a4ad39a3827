/*
 * Turns an ADAL sign-in into an app account by chaining network calls: groups, then profile, then
 * user image, then a create-profile request whose LoginResponse goes back to
 * LoginActivity.onResponse. Each step starts the next from its callback, so mOfficeGroups, mMobile
 * and mUserImageBase64 are filled before createProfile reads them. A groups or create-profile
 * failure goes to this class's own error handler, which hides progress and ends the chain. Profile
 * or image failures still go on to createProfile. onADUserAuthenticate must run first, since it
 * stores the AuthenticationResult that createProfile reads.
 */
package com.mibevo.internal.utilities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.LoginActivity;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.OfficeGroup;
import com.mibevo.internal.model.OfficeGroupResponse;
import com.mibevo.internal.model.OfficeSocialModel;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.LoginResponse;
import com.mibevo.internal.network.responses.OfficeProfile;
import com.google.gson.Gson;
import com.microsoft.aad.adal.AuthenticationResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class OfficeLogin implements Response.ErrorListener {

    private final LoginActivity mLoginActivity;

    /**
     * Set by onADUserAuthenticate; createProfile reads the user id, names and displayable id from
     * it.
     */
    private AuthenticationResult mAuthenticationResult;
    /**
     * Starts empty, so createProfile leaves imageData unset when no image arrives.
     */
    private String mUserImageBase64 = "";
    private String mMobile;

    private ArrayList<OfficeGroup> mOfficeGroups;

    public OfficeLogin(LoginActivity loginActivity) {
        this.mLoginActivity = loginActivity;
    }

    /**
     * Ignored when the activity is finishing; otherwise keeps the result and starts the chain with
     * its access token.
     */
    public void onADUserAuthenticate(AuthenticationResult result) {
        if(mLoginActivity.isFinishing())
            return;
        mAuthenticationResult = result;
        getGroups(result.getAccessToken());
    }

    private void displayGettingAccountToast() {
        if (mLoginActivity != null) {
            mLoginActivity.displayProgressMessage(mLoginActivity.getString(R.string.office_sign_in_getting_account_data));
        }
    }

    /**
     * The same token goes to every later request. This request is tagged with the activity's TAG,
     * and its failure goes to onErrorResponse below, which stops the chain.
     */
    private void getGroups(final String authToken) {
        displayGettingAccountToast();
        NetworkManager.getInstance().getOfficeGroups(authToken, new Response.Listener<OfficeGroupResponse>() {
            @Override
            public void onResponse(OfficeGroupResponse response) {
                Logger.debug(mLoginActivity.TAG, response.toString());
                // Replaced on each response, so groups from an earlier attempt are not kept.
                mOfficeGroups = new ArrayList<>();
                if(!response.groups.isEmpty())
                    mOfficeGroups.addAll(response.groups);
                getOfficeProfile(authToken);
            }
        }, this).setTag(mLoginActivity.TAG);
    }

    /**
     * The mobile phone is kept only when non-empty. Both success and failure continue to getImage,
     * so a failed profile call does not stop the login.
     */
    private void getOfficeProfile(final String authToken) {
        NetworkManager.getInstance().getOfficeProfile(authToken, new Response.Listener<OfficeProfile>() {
            @Override
            public void onResponse(OfficeProfile response) {
                Logger.error("OfficeProfile", String.valueOf(response));
                if(response != null) {
                    if(!TextUtils.isEmpty(response.mobilePhone))
                        mMobile = response.mobilePhone;
                }
                getImage(authToken);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("OfficeProfile", String.valueOf(error.getCause()));
                getImage(authToken);
            }
        }).setTag(mLoginActivity.TAG);
    }

    /**
     * Only the success path checks isFinishing and catches NullPointerException around
     * createProfile; the error path calls createProfile directly.
     */
    private void getImage(String authToken) {
        NetworkManager.getInstance().getOfficeUserImage(authToken, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if(mLoginActivity.isFinishing())
                            return;
                        if (response != null) {
                            mUserImageBase64 = convertImageToBase64(response);
                        }
                        try{
                            createProfile();
                        }catch (NullPointerException e){
                            Logger.error(mLoginActivity.TAG, e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        createProfile();
                        Logger.error(mLoginActivity.TAG, "Error ");
                    }

                }).setTag(mLoginActivity.TAG);
    }

    /**
     * Encodes at JPEG quality 100 as one Base64 line (NO_WRAP) and wraps the result in
     * double-quote characters, so the stored string begins and ends with a quote.
     */
    private String convertImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return "\"" + android.util.Base64.encodeToString(byteArrayImage, Base64.NO_WRAP) + "\"";
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(mLoginActivity.isFinishing())
            return;
        mLoginActivity.showHideProgress(false);
        Logger.error(mLoginActivity.TAG, "Error ");
    }

    /**
     * Builds the request body from the auth result and the fields gathered earlier, serializes it
     * with Gson and posts it.
     */
    private void createProfile() {
        displayGettingAccountToast();
        OfficeSocialModel officeSocialModel = new OfficeSocialModel();

        //Values from the Office auth result
        officeSocialModel.id = mAuthenticationResult.getUserInfo().getUserId();
        // Joins given and family names with one space; for example, "Ann" and "Lee" give "Ann
        // Lee".
        officeSocialModel.name = mAuthenticationResult.getUserInfo().getGivenName() + ' ' + mAuthenticationResult.getUserInfo().getFamilyName();
        officeSocialModel.email = mAuthenticationResult.getUserInfo().getDisplayableId();
        if (!mUserImageBase64.isEmpty())
            officeSocialModel.imageData = mUserImageBase64;


        //Other required things
        officeSocialModel.socialAuth = "1"; // office auth
        officeSocialModel.deviceType = mLoginActivity.getString(R.string.device_type);
        officeSocialModel.deviceToken = ATCPrefManager.getRegId(mLoginActivity);
        // Device id from NetworkStateHelper; it may be a random MARSH_CONST-prefixed id that
        // differs on each login.
        officeSocialModel.macAddress = NetworkStateHelper.getWifiMac(mLoginActivity);
        officeSocialModel.role = mLoginActivity.getString(R.string.default_role_type);

        //Phone number, empty if unknown
        if(TextUtils.isEmpty(mMobile)) {
            mMobile = "";
        }
        officeSocialModel.phone = mMobile;


        //Get office groups
        if(mOfficeGroups != null &&!mOfficeGroups.isEmpty()){
            for (OfficeGroup group : mOfficeGroups) {
                officeSocialModel.groups.add(group.getName());
            }
        }

        String objectToString = new Gson().toJson(officeSocialModel);
        // Success forwards the LoginResponse to the activity; failure goes to this class's
        // onErrorResponse. Unlike the earlier requests, this one is not tagged.
        NetworkManager.getInstance()
                .createOfficeProfile(objectToString, new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        Logger.error("CREATE PROFILE","SUCCESS");
                        mLoginActivity.onResponse(response);
                    }
                }, this);
    }


}
