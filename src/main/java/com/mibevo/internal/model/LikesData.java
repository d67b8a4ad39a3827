/*
 * One like read from JSON, identifying the user by id, name and photo.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

public class LikesData {

    @SerializedName("user_id")
    public int userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_photo")
    public String userPhoto;
}
