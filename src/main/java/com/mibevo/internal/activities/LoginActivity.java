/*
 * Offers several sign-in routes, which lead to two outcomes. login and loginWithOffice both end in
 * onResponse. onResponse saves the login type, token and logged-in flag through ATCPrefManager,
 * gives the token to NetworkManager and replaces this screen with the welcome screen. mLoginType
 * records which route started, so the saved type matches it. The Facebook, Google+ and LinkedIn
 * routes only collect a Social profile from their helper and call openRegister. Results from the
 * external sign-in screens all come back through onActivityResult, which passes them to each SDK
 * in turn.
 */
package com.mibevo.internal.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiResponse;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.PromptBehavior;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Social;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.LoginResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ConstUtls;
import com.mibevo.internal.utilities.FacebookLogin;
import com.mibevo.internal.utilities.GooglePlusLogin;
import com.mibevo.internal.utilities.LinkedinLogin;
import com.mibevo.internal.utilities.NetworkStateHelper;
import com.mibevo.internal.utilities.OfficeLogin;
import com.mibevo.internal.utilities.RegexUtils;
import com.mibevo.internal.view.widgets.ATCEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. E-mail and password, or Office 365 (through OfficeLogin), give a token that is
 * stored as the session before the welcome screen opens. Facebook, Google+ and LinkedIn fill the
 * register form with the account's data. Links lead to the register and forgotten-password
 * screens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Response.Listener<LoginResponse>,
        Response.ErrorListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Login type stored when the Office route succeeds.
     */
    private static final String OFFICE_LOGIN = "office_login";
    private static final String OFFICE_AUTHORITY = "https://login.microsoftonline.com/common";
    /**
     * Request code for the Google account chooser; onActivityResult reconnects only for this code.
     */
    private static final int GOOGLE_SIGN_IN_CODE = 0;

    private ATCEditText mEmailEditText;
    private ATCEditText mPasswordEditText;
    /**
     * Overwritten by each route before its request and read in onResponse.
     */
    private String mLoginType = ConstUtls.NORMAL_LOGIN;

    /**
     * Created on the first Office login and reused; onActivityResult forwards results to it only
     * once it exists.
     */
    private AuthenticationContext mAuthContext;
    /**
     * Created in onCreate, so onActivityResult always has it to forward to.
     */
    private CallbackManager mCallbackManager;
    /**
     * Built on the first Google+ login, reused after that, and disconnected in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        attachViewsListeners();
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void initViews() {
        mEmailEditText = (ATCEditText) findViewById(R.id.et_email);
        mPasswordEditText = (ATCEditText) findViewById(R.id.et_password);
    }

    @Override
    public void attachViewsListeners() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_office_login).setOnClickListener(this);
        findViewById(R.id.btn_facebook_login).setOnClickListener(this);
        findViewById(R.id.btn_google_login).setOnClickListener(this);
        findViewById(R.id.btn_linkedin_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_office_login:
                // Each external route checks connectivity first; a failed check starts nothing.
                if (checkConnectivity())
                    loginWithOffice();
                break;
            case R.id.btn_facebook_login:
                if (checkConnectivity())
                    loginWithFacebook();
                break;
            case R.id.btn_google_login:
                if (checkConnectivity())
                    loginWithGooglePlus();
                break;
            case R.id.btn_linkedin_login:
                if (checkConnectivity())
                    loginWithLinkedIn();
                break;
            case R.id.tv_register:
                // The plain register form gets the normal register type and the form auth mode,
                // without the profile extras that openRegister sends.
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                registerIntent.putExtra("REGISTER_TYPE", ConstUtls.NORMAL_REGISTER);
                registerIntent.putExtra("SOCIAL_AUTH", ConstUtls.SOCIAL_AUTH_FORM);
                startActivity(registerIntent);
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void login() {
        // Only the e-mail is trimmed; the password is sent exactly as typed, spaces included.
        String email = mEmailEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        // Checks stop at the first failing field, so only one error shows at a time; an empty
        // e-mail gets the required message, not the invalid one.
        if (TextUtils.isEmpty(email)) {
            mEmailEditText.setError(getString(R.string.error_email_field_required));
            return;
        }
        if (!RegexUtils.isEmail(email)) {
            mEmailEditText.setError(getString(R.string.error_invalid_email));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordEditText.setError(getString(R.string.error_invalid_password));
            return;
        }
        if (checkConnectivity()) {
            // Set only when the request is about to go out, so onResponse stores the type for this
            // request.
            mLoginType = ConstUtls.NORMAL_LOGIN;
            showProgressAndHideKeyboard();
            // Sends the device type and role from resources, plus the stored registration id and
            // the Wi-Fi MAC; the tag lets onDestroy cancel the request.
            NetworkManager.getInstance().login(email, password, getString(R.string.device_type),
                    ATCPrefManager.getRegId(this), NetworkStateHelper.getWifiMac(this),
                    getString(R.string.default_role_type), this, this).setTag(TAG);
        }
    }

    /**
     * Stores the session the way RegisterActivity does, then opens the welcome screen. Also called
     * by OfficeLogin once the Office profile is created.
     */
    @Override
    public void onResponse(LoginResponse response) {
        hideProgressDialog();
        // A null response, or one without a token, counts as a failed login and leaves the user on
        // this screen.
        if (response != null && !TextUtils.isEmpty(response.token)) {
            ATCPrefManager.setLoginType(getBaseContext(), mLoginType);
            ATCPrefManager.setToken(getBaseContext(), response.token);
            ATCPrefManager.setIsUserLoggedIn(getBaseContext(), true);
            NetworkManager.getInstance().setToken(response.token);
            startActivity(new Intent(getBaseContext(), WelcomeFacadeActivity.class));
            // finish removes the login screen, so going back from the welcome screen does not
            // return here.
            finish();
        } else {
            showToast(getString(R.string.login_failed_message));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgressDialog();
        // A 400 carries {"error": "..."}; anything else reads as no connection.
        String message = getString(R.string.error_no_internet_connection);
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                message = new JSONObject(new String(error.networkResponse.data)).getString("error");
            } catch (JSONException e) {
                // A body that is not JSON or has no "error" key is logged, and the no-connection
                // text stays.
                Logger.error(TAG, e.getMessage());
            }
        }
        showToast(message);
    }

    public void displayProgressMessage(String message) {
        // The dialog is shown first, then its message is replaced.
        showProgressDialog();
        mProgressDialog.setMessage(message);
    }

    /**
     * Public so that code holding this activity can toggle the dialog; the Office error callback
     * calls it with false.
     */
    public void showHideProgress(boolean show) {
        if (show)
            showProgressDialog();
        else
            hideProgressDialog();
    }

    //region Office 365
    private void loginWithOffice() {
        // Set before acquireToken, so onResponse, reached later through OfficeLogin, saves the
        // Office type.
        mLoginType = OFFICE_LOGIN;
        // Reusing one context lets the result of its sign-in screen, which arrives in
        // onActivityResult, reach the same instance.
        if (mAuthContext == null)
            mAuthContext = new AuthenticationContext(this, OFFICE_AUTHORITY, true);
        mAuthContext.acquireToken(this, getString(R.string.office_resource), getString(R.string.office_client_id),
                getString(R.string.office_redirect_uri), PromptBehavior.Auto,
                new AuthenticationCallback<AuthenticationResult>() {
                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        new OfficeLogin(LoginActivity.this).onADUserAuthenticate(result);
                    }

                    @Override
                    public void onError(Exception exc) {
                        Logger.error(TAG, String.valueOf(exc));
                        // The failure is logged and the dialog hidden; the user sees no message.
                        showHideProgress(false);
                    }
                });
    }
    //endregion

    //region Social register
    private void loginWithFacebook() {
        // Uses the shared callback manager, which receives the Facebook result through
        // onActivityResult.
        FacebookLogin.getInstance().loginWithFacebook(this, mCallbackManager);
        FacebookLogin.getInstance().setlistenr(new FacebookLogin.FacebookLoginListener() {
            @Override
            public void success(LoginResult loginResult) {
                Social social = FacebookLogin.mFaceModel;
                // Reads the profile the helper keeps in a static field; the Facebook URL goes into
                // the Facebook slot, and the other two stay empty.
                openRegister(ConstUtls.FACEBOOK_REGISTER, social, social.link, "", "");
            }

            @Override
            public void failure(FacebookException error) {
                Logger.error(TAG, String.valueOf(error));
            }
        });
    }

    private void loginWithGooglePlus() {
        // Built once with the Plus API and the login scope; later taps reuse it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API, Plus.PlusOptions.builder().build())
                    .addScope(Plus.SCOPE_PLUS_LOGIN).build();
        }
        // A client that is already connected goes straight to reading the profile; otherwise
        // onConnected runs after connect succeeds.
        if (mGoogleApiClient.isConnected())
            onConnected(null);
        else
            mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        GooglePlusLogin.getInstance().getProfileInfo(this, mGoogleApiClient);
        // This reads the static model right after getProfileInfo, so the profile has to be in it
        // by then.
        Social social = GooglePlusLogin.mGooglePlusModel;
        // The Google+ profile URL goes into the Google slot.
        openRegister(ConstUtls.GOOGLE_PLUS_REGISTER, social, "", social.link, "");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is retried at once.
        mGoogleApiClient.connect();
    }

    /**
     * The first connection needs the user to pick an account; the result comes back to
     * onActivityResult.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, GOOGLE_SIGN_IN_CODE);
            } catch (IntentSender.SendIntentException e) {
                // If the chooser cannot be launched, the client simply tries to connect again.
                mGoogleApiClient.connect();
            }
        } else {
            showToast(getString(R.string.login_failed_message));
        }
    }

    private void loginWithLinkedIn() {
        LinkedinLogin.getInstance().loginUsingLinkedIn(this);
        LinkedinLogin.getInstance().setlistenr(new LinkedinLogin.LinkedInLoginListener() {
            @Override
            public void success(ApiResponse result) {
                Social social = LinkedinLogin.mLinkedInModel;
                // The LinkedIn profile URL goes into the LinkedIn slot.
                openRegister(ConstUtls.LINKED_IN_REGISTER, social, "", "", social.link);
            }

            @Override
            public void failure(LIApiError error) {
                Logger.error(TAG, String.valueOf(error));
            }
        });
    }

    /**
     * RegisterActivity reads NAME, PHOTO, FACEBOOKURL, LINKEDURL (and BIOGRAPHY for LinkedIn)
     * unconditionally, so those are never null here.
     */
    private void openRegister(String registerType, Social social, String facebookUrl, String googleUrl, String linkedUrl) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("REGISTER_TYPE", registerType);
        intent.putExtra("NAME", social.name != null ? social.name : "");
        // An empty or null e-mail is put as null.
        intent.putExtra("EMAIL", TextUtils.isEmpty(social.email) ? null : social.email);
        // ORGANIZATION, GOOGLEURL and COUNTRY are passed as they are and may be null.
        intent.putExtra("ORGANIZATION", social.work);
        intent.putExtra("PHOTO", social.photo != null ? social.photo : "");
        intent.putExtra("FACEBOOKURL", facebookUrl != null ? facebookUrl : "");
        intent.putExtra("GOOGLEURL", googleUrl);
        intent.putExtra("LINKEDURL", linkedUrl != null ? linkedUrl : "");
        intent.putExtra("COUNTRY", social.currentCity);
        intent.putExtra("BIOGRAPHY", social.about != null ? social.about : "");
        intent.putExtra("SOCIAL_AUTH", ConstUtls.SOCIAL_AUTH_MEDIA);
        startActivity(intent);
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the Office context when it exists, and then to Facebook and
        // LinkedIn, whatever its request code.
        if (mAuthContext != null)
            mAuthContext.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
        // After the user picks an account, connecting again leads to onConnected; a cancelled
        // chooser leaves the client disconnected.
        if (requestCode == GOOGLE_SIGN_IN_CODE && resultCode == RESULT_OK && mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an e-mail login still in flight, as tagged in login.
        cancelRequest(TAG);
        // Only a connected client is disconnected; the client stays null if Google+ was never
        // used.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            mGoogleApiClient.disconnect();
    }
}
