/*
 * Stand-in for Google Play services (com.google.android.gms.common.api.Api): names an API added to a client.
 */
package com.google.android.gms.common.api;

/**
 * An API a GoogleApiClient can be built with; O is its options type.
 */
public final class Api<O> {
    public Api(String name) {
    }
}
