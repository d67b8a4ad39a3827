/*
 * Loads the signed-in user's profile using the stored token, then saves its id to preferences and
 * the profile to the local database before reporting it to a listener. One shared instance serves
 * all callers, so setListener replaces whoever registered before. The latest profile sits in the
 * static mProfileModel.
 */
package com.mibevo.internal.utilities;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class OnlineProfileData {
    public final String TAG = getClass().getSimpleName();
    public static Profile mProfileModel;
    private static OnlineProfileData mInstance = new OnlineProfileData();
    private ProfileListener listener;

    private OnlineProfileData() {

    }

    /**
     * Each call resets mProfileModel to an empty Profile before returning the shared instance, so
     * earlier data is cleared until the next response.
     */
    public static OnlineProfileData
    getInstance() {

        mProfileModel = new Profile();
        return mInstance;
    }

    public interface ProfileListener {
        void success(Profile profileModel);

        void failure(VolleyError error);
    }

    public void setListener(ProfileListener listener) {
        this.listener = listener;
    }

    public void getOnlineProfileData(final Context context) {

        NetworkManager.getInstance().getOnlineProfileData(ATCPrefManager.getToken(context), new Response.Listener<Profile>() {
            @Override
            public void onResponse(Profile response) {
                // A null response is stored as null and produces no listener call, neither success
                // nor failure.
                mProfileModel = response;
                if (null != mProfileModel) {
                    saveOfflineProfileData(context, mProfileModel);
                    Logger.error("email",mProfileModel.email);
                    if (listener != null) {
                        listener.success(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Every error, a missing response included, reaches the listener.
                    if (listener != null) {
                        listener.failure(error);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }).setTag(TAG);
    }

    /**
     * The user id is written to preferences before the database save, so it stays stored even when
     * the SQLException branch runs.
     */
    private void saveOfflineProfileData(Context mContext, Profile mProfileData) {
        try {
            ATCPrefManager.setUserId(mContext, mProfileData.id);
            OpenHelperManager.getHelper(mContext, DatabaseManager.class).saveOfflineProfileData(mProfileData);
        }
        catch (SQLException e) {
            Logger.error(TAG, "Could not save profile data  Message: " + e.getMessage());
        }
    }
}
