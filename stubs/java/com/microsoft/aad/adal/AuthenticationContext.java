/*
 * Stand-in for Microsoft ADAL (com.microsoft.aad.adal.AuthenticationContext): no Azure AD. acquireToken signs
 * in the account a run or a test set with setStandInUser, without any sign-in screen; its token is the access
 * token the app then sends to the Graph paths of the backend. With no account set the callback gets
 * AuthenticationCancelError. Callbacks arrive on the main thread.
 */
package com.microsoft.aad.adal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Acquires tokens for a resource from an authority.
 */
public class AuthenticationContext {

    /**
     * The account acquireToken signs in.
     */
    public static class StandInUser {
        public String id;
        public String email;
        public String givenName;
        public String familyName;
        public String token;
    }

    private static StandInUser sStandInUser;

    public AuthenticationContext(Context appContext, String authority, boolean validateAuthority) {
    }

    /** Sets the account the next sign-ins get; null makes them cancel. */
    public static void setStandInUser(StandInUser user) {
        sStandInUser = user;
    }

    /**
     * Resource, client id, redirect URI and prompt are all ignored.
     */
    public void acquireToken(Activity activity, String resource, String clientId, String redirectUri,
                             PromptBehavior prompt, final AuthenticationCallback<AuthenticationResult> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInUser user = sStandInUser;
                if (user == null) {
                    callback.onError(new AuthenticationCancelError("Sign-in cancelled: no stand-in account set."));
                } else {
                    callback.onSuccess(new AuthenticationResult(user.token,
                            new UserInfo(user.id, user.email, user.givenName, user.familyName)));
                }
            }
        });
    }

    /** The stand-in shows no sign-in activity, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public ITokenCacheStore getCache() {
        // Each call gives a new empty cache whose removeAll does nothing.
        return new ITokenCacheStore() {
            @Override
            public void removeAll() {
            }
        };
    }
}
