/*
 * Stand-in for the Facebook Android SDK (com.facebook.login.LoginResult).
 */
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Result of a successful stand-in login.
 */
public class LoginResult {
    private final AccessToken mAccessToken;

    LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
