/*
 * When the instance ID token is refreshed, this starts GcmRegistrationIntentService to fetch and
 * upload a new token and then stops itself.
 */
package com.mibevo.internal.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceListenerIntentService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        startService(intent);
        stopSelf();
    }
}
