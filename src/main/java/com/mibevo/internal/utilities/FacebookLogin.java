/*
 * Runs a Facebook login and fills a shared Social model from the Graph API profile of the
 * logged-in user. loginWithFacebook starts the login, then registers a callback on the given
 * CallbackManager. On success a me request asks for selected fields, and its response populates
 * mFaceModel before the listener's success is called. Errors go to the listener's failure, and
 * cancellation only logs out. getInstance replaces mFaceModel on each call, so results are read
 * from the static field after success.
 */
package com.mibevo.internal.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Social;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin {
    /**
     * Static and reset by every getInstance call, so a later call drops data filled by an earlier
     * login.
     */
    public static Social mFaceModel;
    private static FacebookLogin mInstance = new FacebookLogin();
    /**
     * Token of the latest successful login, kept on the singleton.
     */
    AccessToken accessToken;
    String country;
    private FacebookLoginListener listener;
    public final String TAG = getClass().getSimpleName();

    public static FacebookLogin getInstance() {
        mFaceModel = new Social();
        return mInstance;
    }

    public interface FacebookLoginListener {
        public void success(LoginResult loginResult);

        public void failure(FacebookException error);
    }

    /**
     * Only one listener is held; setting another replaces it, and with null the results are not
     * passed on.
     */
    public void setlistenr(FacebookLoginListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the trimmed text after the last comma, or null when there is no comma; for
     * "Springfield, Illinois" it returns "Illinois".
     */
    String getCountry(String str) {
        String ret = null;
        if (!str.contains(","))
            return ret;

        int countryStart = str.lastIndexOf(",") + 1;
        ret = str.substring(countryStart);
        ret = ret.trim();
        return ret;
    }

    public void loginWithFacebook(Context context, CallbackManager callbackManager) {
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("user_location", "email", "user_about_me",
                "user_work_history"));

        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }

        final LoginManager loginManager = LoginManager.getInstance();
        final FacebookCallback callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                accessToken = loginResult.getAccessToken();
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        // When the response has no JSON body, nothing is filled and the listener
                        // is not called.
                        JSONObject json = response.getJSONObject();
                        try {

                            if (json != null) {
                                mFaceModel.name = json.has("name") ? json
                                        .getString("name") : "";
                                mFaceModel.email = json.has("email") ? json
                                        .optString("email") : "";
                                mFaceModel.id = json.has("id") ? json
                                        .optString("id") : "";
                                mFaceModel.about = json.has("bio") ? json
                                        .optString("bio") : "";
                                mFaceModel.link = json.has("link") ? json
                                        .optString("link") : "";
                                // picture and work are nested reads. A missing inner key throws
                                // JSONException, which leaves the later fields unset and skips the
                                // listener.
                                mFaceModel.photo = json.has("picture") ? json
                                        .getJSONObject("picture").getJSONObject("data")
                                        .getString("url") : "";
                                // Only the employer name of the first work entry is kept.
                                mFaceModel.work = json.has("work") ? json
                                        .getJSONArray("work").getJSONObject(0).getJSONObject("employer").getString("name") : "";

                                if (json.has("location")) {
                                    country = json.getJSONObject("location").getString("name");
                                    // The part after the last comma of the location name is stored
                                    // as currentCity; with no comma it is null.
                                    mFaceModel.currentCity = getCountry(country);
                                } else
                                    mFaceModel.currentCity = null;


                                if (listener != null)
                                    listener.success(loginResult);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                Bundle parameters = new Bundle();

                // The fields parameter limits the response to these keys. picture.type(large) asks
                // for the large picture whose url is read above.
                parameters.putString("fields",
                        "id,name,link,bio,email,picture.type(large),work,location");

                request.setParameters(parameters);
                // Runs asynchronously, so onCompleted fires later and the model is not yet filled
                // when onSuccess returns.
                request.executeAsync();


            }

            @Override
            public void onCancel() {
                Logger.info(TAG, "Login Cancel!");
                if (LoginManager.getInstance() != null) {
                    LoginManager.getInstance().logOut();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                Logger.error(TAG, "Login Failure! " + exception.getMessage().toString());
                // Failure is passed on only when a listener is set.
                if (listener != null)
                    listener.failure(exception);
            }
        };
        // Results reach this callback only through the CallbackManager, which must receive the
        // hosting Activity's activity results.
        loginManager.registerCallback(callbackManager, callback);
    }
}
