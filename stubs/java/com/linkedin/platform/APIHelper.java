/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.APIHelper): GET requests are answered, on the
 * main thread, with the profile of LISessionManager's stand-in account (id, formattedName, emailAddress,
 * summary, publicProfileUrl, pictureUrl, location.name, positions.values[0].company.name) whatever the URL;
 * without a valid session they fail.
 */
package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends LinkedIn REST API requests.
 */
public class APIHelper {
    private static final APIHelper sInstance = new APIHelper();

    public static APIHelper getInstance(Context context) {
        return sInstance;
    }

    public void getRequest(final Context context, String url, final ApiListener apiListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LISessionManager.StandInUser user = LISessionManager.getStandInUser();
                if (user == null || !LISessionManager.getInstance(context).getSession().isValid()) {
                    apiListener.onApiError(new LIApiError("Not signed in to LinkedIn.", null));
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.putOpt("id", user.id);
                    json.putOpt("formattedName", user.name);
                    json.putOpt("emailAddress", user.email);
                    json.putOpt("summary", user.summary);
                    json.putOpt("publicProfileUrl", user.publicProfileUrl);
                    json.putOpt("pictureUrl", user.pictureUrl);
                    if (user.location != null)
                        json.put("location", new JSONObject().put("name", user.location));
                    if (user.company != null)
                        json.put("positions", new JSONObject().put("_total", 1).put("values", new JSONArray()
                                .put(new JSONObject().put("company", new JSONObject().put("name", user.company)))));
                    apiListener.onApiSuccess(new ApiResponse(json.toString()));
                } catch (JSONException e) {
                    apiListener.onApiError(new LIApiError(e.getMessage(), e));
                }
            }
        });
    }
}
