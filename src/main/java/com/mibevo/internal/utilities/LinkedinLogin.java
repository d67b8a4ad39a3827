/*
 * Runs a LinkedIn sign-in and then one profile request, copying the answer into the static
 * mLinkedInModel before reporting to the single registered listener. Control goes from
 * loginUsingLinkedIn to the session manager's AuthListener, then to getProfile and its
 * ApiListener; auth failures and API failures both end in listener.failure. Callers are expected
 * to call getInstance first, which also empties the model, then setlistenr, then
 * loginUsingLinkedIn.
 */
package com.mibevo.internal.utilities;

import android.app.Activity;
import android.content.Context;

import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Social;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONObject;

/**
 * Singleton that runs a LinkedIn login and fills the shared Social model from the profile fields
 * of ConstUtls.mTopCardUrl. The sign-in result must be passed on through
 * LISessionManager.onActivityResult by the calling activity.
 */
public class LinkedinLogin {
    /**
     * Null until getInstance first runs, because mInstance is built directly at class load;
     * getProfile writes into this field, so a profile answer arriving before any getInstance call
     * would fail on null.
     */
    public static Social mLinkedInModel;
    private static LinkedinLogin mInstance = new LinkedinLogin();
    /**
     * Holds one listener at a time; setlistenr replaces it, and while it is null failures are only
     * logged and successes are dropped.
     */
    private LinkedInLoginListener listener;
    public final String TAG = getClass().getSimpleName();

    /**
     * Each call replaces mLinkedInModel with an empty Social, discarding any profile read earlier.
     */
    public static LinkedinLogin getInstance() {
        mLinkedInModel = new Social();
        return mInstance;
    }

    public interface LinkedInLoginListener {
        public void success(ApiResponse result);

        public void failure(LIApiError error);
    }

    public void setlistenr(LinkedInLoginListener listener) {
        this.listener = listener;
    }

    public void loginUsingLinkedIn(final Activity activity) {
        final Context context = activity.getApplicationContext();
        LISessionManager.getInstance(context).init(activity,
                Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS), new AuthListener() {
                    @Override
                    public void onAuthSuccess() {
                        getProfile(context);
                    }

                    @Override
                    public void onAuthError(LIAuthError error) {
                        // The LIAuthError is turned into an LIApiError carrying its text and no
                        // response, so listeners handle one error type for both stages.
                        Logger.error(TAG, "Login Failure! " + error.toString());
                        if (listener != null)
                            listener.failure(new LIApiError(error.toString(), null));
                    }
                }, true);
    }

    /**
     * Reached only from onAuthSuccess, so the request goes out with the session that was just
     * opened.
     */
    private void getProfile(Context context) {
        APIHelper.getInstance(context).getRequest(context, ConstUtls.mTopCardUrl, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse apiResponse) {
                // A null JSON body skips all the copying below, yet success is still reported with
                // the model left as getInstance made it.
                JSONObject json = apiResponse.getResponseDataAsJson();
                // Missing fields become "", and only the first position is read.
                if (json != null) {
                    mLinkedInModel.name = json.optString("formattedName");
                    mLinkedInModel.email = json.optString("emailAddress");
                    mLinkedInModel.link = json.optString("publicProfileUrl");
                    mLinkedInModel.photo = json.optString("pictureUrl");
                    mLinkedInModel.about = json.optString("summary");
                    JSONObject location = json.optJSONObject("location");
                    // Unlike the other fields, a missing location leaves currentCity null rather
                    // than an empty string.
                    mLinkedInModel.currentCity = location != null ? location.optString("name") : null;
                    JSONObject positions = json.optJSONObject("positions");
                    // Any missing level of positions.values[0].company.name leaves work as an
                    // empty string.
                    JSONObject position = positions != null && positions.optJSONArray("values") != null
                            ? positions.optJSONArray("values").optJSONObject(0) : null;
                    mLinkedInModel.work = position != null && position.optJSONObject("company") != null
                            ? position.optJSONObject("company").optString("name") : "";
                }
                // The listener is told of success only after the model is filled.
                if (listener != null)
                    listener.success(apiResponse);
            }

            @Override
            public void onApiError(LIApiError error) {
                Logger.error(TAG, "Profile Failure! " + error.toString());
                if (listener != null)
                    listener.failure(error);
            }
        });
    }
}
