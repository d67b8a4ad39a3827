/*
 * Stand-in for Google Play services (com.google.android.gms.plus.Account).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google+ account API.
 */
public interface Account {

    void clearDefaultAccount(GoogleApiClient googleApiClient);

    String getAccountName(GoogleApiClient googleApiClient);
}
