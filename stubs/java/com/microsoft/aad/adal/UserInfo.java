/*
 * Stand-in for Microsoft ADAL (com.microsoft.aad.adal.UserInfo).
 */
package com.microsoft.aad.adal;

/**
 * Identity of the signed-in user.
 */
public class UserInfo {
    private final String mUserId;
    private final String mDisplayableId;
    private final String mGivenName;
    private final String mFamilyName;

    UserInfo(String userId, String displayableId, String givenName, String familyName) {
        mUserId = userId;
        mDisplayableId = displayableId;
        mGivenName = givenName;
        mFamilyName = familyName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getDisplayableId() {
        return mDisplayableId;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }
}
