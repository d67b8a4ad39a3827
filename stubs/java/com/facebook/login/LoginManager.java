/*
 * Stand-in for the Facebook Android SDK (com.facebook.login.LoginManager): a login opens no Facebook screen.
 * It signs in FacebookSdk's stand-in account (onSuccess) or, with none set, reports onCancel, on the main
 * thread to the callback last registered.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

/**
 * Starts logins and keeps the login callback.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null)
                    return;
                FacebookSdk.StandInUser user = FacebookSdk.getStandInUser();
                if (user == null)
                    mCallback.onCancel();
                else
                    mCallback.onSuccess(new LoginResult(new AccessToken(user.token)));
            }
        });
    }

    /**
     * Does nothing; the SDK clears the current token and profile.
     */
    public void logOut() {
    }
}
