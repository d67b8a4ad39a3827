/*
 * Stand-in for Google Play services (com.google.android.gms.common.api.Scope).
 */
package com.google.android.gms.common.api;

/**
 * An OAuth scope requested by a client.
 */
public final class Scope {
    public Scope(String scopeUri) {
    }
}
