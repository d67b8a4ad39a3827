/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric): starts no kit and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Fabric entry point.
 */
public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
