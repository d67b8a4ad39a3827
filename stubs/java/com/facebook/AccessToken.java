/*
 * Stand-in for the Facebook Android SDK (com.facebook.AccessToken): the token of the stand-in account.
 */
package com.facebook;

/**
 * Access token handed out by the stand-in login.
 */
public final class AccessToken {
    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
