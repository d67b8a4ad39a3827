/*
 * Wraps one photo URL and implements Serializable, so it can be placed in a Bundle or Intent
 * extras.
 */
package com.mibevo.internal.model;

import java.io.Serializable;

public class GalleryPhoto implements Serializable {

    private String photoUrl;

    public GalleryPhoto(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Leaves photoUrl null until setPhotoUrl is called.
     */
    public GalleryPhoto() {
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
