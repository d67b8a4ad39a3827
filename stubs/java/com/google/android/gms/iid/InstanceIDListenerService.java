/*
 * Stand-in for Google Play services (com.google.android.gms.iid.InstanceIDListenerService): the stand-in token
 * never changes by itself; a run or a test may call onTokenRefresh.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base class of the service told when the push token must be refreshed.
 */
public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
