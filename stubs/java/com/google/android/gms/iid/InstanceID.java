/*
 * Stand-in for Google Play services (com.google.android.gms.iid.InstanceID): no Google servers. getToken hands
 * out a random token made once per install and kept in the app's SharedPreferences.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Instance ID of the app install and its push tokens.
 */
public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.standin";
    private final Context mContext;

    private InstanceID(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** The same token for every call within an install. */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        // Entity and scope are ignored; the real API gives a token per pair.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = "standin-" + UUID.randomUUID();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
