/*
 * Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): SIGN_IN_REQUIRED has a
 * resolution; the stand-in has no account picker, so resolving it hands RESULT_CANCELED (RESULT_OK once a
 * stand-in account is set) to the activity's onActivityResult under the given request code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.plus.Plus;

import java.lang.reflect.Method;

/**
 * Outcome of a failed connection attempt.
 */
public final class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * True only for SIGN_IN_REQUIRED; in Play services it depends on the result carrying a
     * resolution intent.
     */
    public boolean hasResolution() {
        return mErrorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution())
            throw new IntentSender.SendIntentException("no resolution");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int resultCode = Plus.getStandInUser() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                    try {
                        Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        m.setAccessible(true);
                        // Data is always null.
                        m.invoke(activity, requestCode, resultCode, null);
                        return;
                    } catch (NoSuchMethodException e) {
                        // look in the superclass
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}
