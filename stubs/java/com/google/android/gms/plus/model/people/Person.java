/*
 * Stand-in for Google Play services (com.google.android.gms.plus.model.people.Person), with the members the
 * app reads.
 */
package com.google.android.gms.plus.model.people;

import java.util.List;

/**
 * A Google+ profile.
 */
public interface Person {

    String getDisplayName();

    String getAboutMe();

    String getUrl();

    Image getImage();

    String getCurrentLocation();

    boolean hasOrganizations();

    List<Organizations> getOrganizations();

    /**
     * Profile image.
     */
    interface Image {
        String getUrl();
    }

    /**
     * An organization of the person.
     */
    interface Organizations {
        String getName();
    }
}
