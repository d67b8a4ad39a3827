/*
 * Stand-in for the Facebook Android SDK (com.facebook.CallbackManager): the stand-in login reports its result
 * without an activity, so onActivityResult has nothing to route.
 */
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to registered callbacks.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Creates callback managers.
     */
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false; the SDK handles login results.
                    return false;
                }
            };
        }
    }
}
