/*
 * Stand-in for Fabric (io.fabric.sdk.android.Kit).
 */
package io.fabric.sdk.android;

/**
 * A Fabric kit.
 */
public abstract class Kit {
}
