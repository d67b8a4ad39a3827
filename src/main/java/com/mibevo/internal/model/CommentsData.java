/*
 * One comment read from JSON, with no database mapping. The created_at and updated_at values are
 * kept as raw strings under the names createTime and updateTime.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

public class CommentsData {

    @SerializedName("id")
    public int id;

    @SerializedName("body")
    public String body;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_photo")
    public String userPhoto;

    @SerializedName("created_at")
    public String createTime;

    @SerializedName("updated_at")
    public String updateTime;
}
