/*
 * Stand-in for Google Play services (com.google.android.gms.plus.People).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Google+ people API.
 */
public interface People {

    /** The signed-in person, or null when the client is not connected. */
    Person getCurrentPerson(GoogleApiClient googleApiClient);
}
