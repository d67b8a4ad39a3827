/*
 * Stand-in for Microsoft ADAL (com.microsoft.aad.adal.AuthenticationResult).
 */
package com.microsoft.aad.adal;

/**
 * A signed-in user's access token and identity.
 */
public class AuthenticationResult {
    private final String mAccessToken;
    private final UserInfo mUserInfo;

    AuthenticationResult(String accessToken, UserInfo userInfo) {
        mAccessToken = accessToken;
        mUserInfo = userInfo;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}
