/*
 * Feed post record with public fields, each bound to an ORMLite column and a JSON key. An object
 * that Gson parses can be saved as a row and read back with the same field set.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * One feed post, persisted through ORMLite and filled from JSON by the SerializedName field names.
 */
public class ActivityFeedsData {

    /**
     * Primary key, indexed and unique, so the table holds at most one row per post id.
     */
    @DatabaseField(columnName = "Id", id = true, index = true, unique = true, canBeNull = false)
    @SerializedName("id")
    public int id;

    @DatabaseField(columnName = "UserName")
    @SerializedName("user_name")
    public String userName;

    @DatabaseField(columnName = "UserId")
    @SerializedName("user_id")
    public int userId;

    @DatabaseField(columnName = "Body")
    @SerializedName("body")
    public String body;

    @DatabaseField(columnName = "PageId")
    @SerializedName("page_id")
    public int pageId;

    @DatabaseField(columnName = "CreatedAt")
    @SerializedName("created_at")
    public String createdAt;

    @DatabaseField(columnName = "UpdatedAt")
    @SerializedName("updated_at")
    public String updatedAt;

    @DatabaseField(columnName = "AssignedRole")
    @SerializedName("assigned_role")
    public String assignedRole;

    @DatabaseField(columnName = "UserPhoto")
    @SerializedName("user_photo")
    public String userPhoto;

    @DatabaseField(columnName = "TotalLikes")
    @SerializedName("total_likes")
    public int totalLikes;

    @DatabaseField(columnName = "TotalComments")
    @SerializedName("total_comments")
    public int totalComments;

    @DatabaseField(columnName = "PostType")
    @SerializedName("post_type")
    public String postType;

    @DatabaseField(columnName = "Title")
    @SerializedName("title")
    public String title;

    /**
     * The flags userLike and promoted are kept as ints, in the same form the JSON carries them,
     * rather than as booleans.
     */
    @DatabaseField(columnName = "UserLike")
    @SerializedName("user_like")
    public int userLike;

    @DatabaseField(columnName = "Promoted")
    @SerializedName("promoted")
    public int promoted;

    /**
     * All images are held in one string column rather than a list, so any splitting happens
     * wherever the value is read.
     */
    @DatabaseField(columnName = "Images")
    @SerializedName("images")
    public String images;

    /**
     * Has no DatabaseField, so ORMLite neither stores nor loads it, and a post read from the
     * database always starts with false.
     */
    public boolean isPendingPost = false;
}
