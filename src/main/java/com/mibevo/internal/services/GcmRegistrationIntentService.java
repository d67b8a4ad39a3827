/*
 * Obtains a GCM token for the configured sender id on the service's worker thread, posts it to the
 * server as JSON alongside the device's Wi-Fi MAC, and records a registered flag in preferences.
 * onHandleIntent fetches the token and sets the flag, and sendRegistrationToServer builds the
 * payload and hands it to NetworkManager.
 */
package com.mibevo.internal.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.NetworkStateHelper;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GcmRegistrationIntentService extends IntentService {

    private final String TAG = getClass().getSimpleName();


    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String senderId = getString(R.string.gcm_sender_id);
                // An empty sender id skips both the token fetch and the upload, yet the flag below
                // is still set to true.
                if (senderId.length() != 0) {
                    String token = instanceID.getToken(senderId, "GCM");
                    sendRegistrationToServer(token);
                }
                ATCPrefManager.setIsRegistered(getApplicationContext(), true);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "Failed to complete token refresh " + e.toString());
            ATCPrefManager.setIsRegistered(getApplicationContext(), false);
        }
    }

    private void sendRegistrationToServer(String token) {

        String mac_address = NetworkStateHelper.getWifiMac(this);
        Map<String, String> data = new HashMap<>();
        data.put("mac_address", mac_address);
        data.put("device_token", token);
        String tokenData = new Gson().toJson(data);
        // Both listeners are empty, so the server's answer never changes the registered flag that
        // onHandleIntent has already written.
        NetworkManager.getInstance().updateToken(tokenData, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }).setTag(TAG);

    }
}
