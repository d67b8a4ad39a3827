/*
 * Stand-in for Google Play services GCM (com.google.android.gms.gcm.GcmListenerService): nothing is received
 * from Google. A run or a test hands a push message to a subclass by calling onMessageReceived(from, data).
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base class of the service that handles push messages.
 */
public abstract class GcmListenerService extends Service {

    /** Called with a push message; data holds its key/value pairs. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
