/*
 * Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk): no Facebook servers are used. A run or a
 * test sets the account that "Log in with Facebook" signs in with setStandInUser; with none set a login is
 * reported as cancelled.
 */
package com.facebook;

import android.content.Context;

/**
 * SDK entry point; holds the stand-in account.
 */
public final class FacebookSdk {

    /**
     * The account a login signs in and the fields the Graph "me" request returns. Null fields are left out.
     */
    public static class StandInUser {
        public String id;
        public String name;
        public String email;
        public String token;
        public String about;
        public String link;
        public String photoUrl;
        public String work;
        public String location;
    }

    private static StandInUser sStandInUser;

    private FacebookSdk() {
    }

    /**
     * Does nothing, unlike the SDK, which loads the app ID.
     */
    public static void sdkInitialize(Context applicationContext) {
    }

    /** Sets the account the next logins sign in with; null makes them cancel. */
    public static void setStandInUser(StandInUser user) {
        sStandInUser = user;
    }

    public static StandInUser getStandInUser() {
        return sStandInUser;
    }
}
