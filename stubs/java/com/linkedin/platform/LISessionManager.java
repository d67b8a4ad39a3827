/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.LISessionManager): no LinkedIn app or server.
 * init signs in the account a run or a test set with setStandInUser (onAuthSuccess), or, with none set,
 * reports onAuthError; on the main thread. APIHelper answers profile requests from that account.
 */
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

/**
 * Keeps the LinkedIn session.
 */
public class LISessionManager {

    /**
     * The account a sign-in gets and the profile fields API requests return. Null fields are left out.
     */
    public static class StandInUser {
        public String id;
        public String name;
        public String email;
        public String token;
        public String summary;
        public String publicProfileUrl;
        public String pictureUrl;
        public String location;
        public String company;
    }

    private static final LISessionManager sInstance = new LISessionManager();
    private static StandInUser sStandInUser;
    private final LISession mSession = new LISession();

    public static LISessionManager getInstance(Context context) {
        return sInstance;
    }

    /** Sets the account the next sign-ins get; null makes them fail. */
    public static void setStandInUser(StandInUser user) {
        sStandInUser = user;
    }

    public static StandInUser getStandInUser() {
        return sStandInUser;
    }

    /**
     * Activity, scope and the app-store flag are ignored, unlike the real SDK, which hands sign-in
     * to the LinkedIn app.
     */
    public void init(Activity activity, Scope scope, final AuthListener callback, boolean showGoToAppStoreDialog) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInUser user = sStandInUser;
                mSession.mAccessToken = user == null ? null : user.token;
                if (user == null)
                    callback.onAuthError(new LIAuthError("Sign-in cancelled: no stand-in account set."));
                else
                    callback.onAuthSuccess();
            }
        });
    }

    /** The stand-in shows no sign-in activity, so there is no result to take. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public LISession getSession() {
        return mSession;
    }
}
