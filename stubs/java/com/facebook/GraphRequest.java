/*
 * Stand-in for the Facebook Android SDK (com.facebook.GraphRequest): the "me" request is answered from
 * FacebookSdk's stand-in account (fields id, name, email, bio, link, picture.data.url, work[0].employer.name,
 * location.name; unset ones are left out), never from Facebook.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Graph API request; only the "me" request exists.
 */
public class GraphRequest {

    /**
     * Receives the JSON object of a Graph response.
     */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Ignored here; the SDK sends them, so Graph returns only the requested fields.
     */
    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** Answers on the main thread; the object is null when no stand-in account is set. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = toJson(FacebookSdk.getStandInUser());
                mCallback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private static JSONObject toJson(FacebookSdk.StandInUser user) {
        if (user == null)
            return null;
        try {
            JSONObject me = new JSONObject();
            me.putOpt("id", user.id);
            me.putOpt("name", user.name);
            me.putOpt("email", user.email);
            me.putOpt("bio", user.about);
            me.putOpt("link", user.link);
            if (user.photoUrl != null)
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", user.photoUrl)));
            if (user.work != null)
                me.put("work", new JSONArray().put(new JSONObject().put("employer", new JSONObject().put("name", user.work))));
            if (user.location != null)
                me.put("location", new JSONObject().put("name", user.location));
            return me;
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
