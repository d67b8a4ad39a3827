package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The response we get when a request is sent to get the user's profile photo.
 */
public class ProfilePhotoResponse {
    /**
     * Null when the body has no "photo" key.
     */
    @SerializedName(value = "photo") public String photo;
}
