package com.mibevo.internal.model;

import com.google.gson.a.c_2;
import com.j256.ormlite.field.DatabaseField;

/**
 * One feed post, persisted through ORMLite and filled from JSON by the c_2 field names.
 */
public class ActivityFeedsData {

    /**
     * The server id is the primary key, so storing a post with the same id replaces the stored row
     * instead of adding a duplicate.
     */
    @DatabaseField(columnName = "Id", id = true, index = true, unique = true, canBeNull = false)
    @c_2(a = "id")
    public int id;

    @DatabaseField(columnName = "UserName")
    @c_2(a = "user_name")
    public String userName;

    @DatabaseField(columnName = "UserId")
    @c_2(a = "user_id")
    public int userId;

    @DatabaseField(columnName = "Body")
    @c_2(a = "body")
    public String body;

    @DatabaseField(columnName = "PageId")
    @c_2(a = "page_id")
    public int pageId;

    @DatabaseField(columnName = "CreatedAt")
    @c_2(a = "created_at")
    public String createdAt;

    @DatabaseField(columnName = "UpdatedAt")
    @c_2(a = "updated_at")
    public String updatedAt;

    @DatabaseField(columnName = "AssignedRole")
    @c_2(a = "assigned_role")
    public String assignedRole;

    @DatabaseField(columnName = "UserPhoto")
    @c_2(a = "user_photo")
    public String userPhoto;

    @DatabaseField(columnName = "TotalLikes")
    @c_2(a = "total_likes")
    public int totalLikes;

    @DatabaseField(columnName = "TotalComments")
    @c_2(a = "total_comments")
    public int totalComments;

    @DatabaseField(columnName = "PostType")
    @c_2(a = "post_type")
    public String postType;

    @DatabaseField(columnName = "Title")
    @c_2(a = "title")
    public String title;

    /**
     * Kept as an int flag instead of a boolean, matching the JSON and the database column.
     */
    @DatabaseField(columnName = "UserLike")
    @c_2(a = "user_like")
    public int userLike;

    @DatabaseField(columnName = "Promoted")
    @c_2(a = "promoted")
    public int promoted;

    /**
     * Stored as a single string, not as a list of URLs.
     */
    @DatabaseField(columnName = "Images")
    @c_2(a = "images")
    public String images;

    /**
     * Has no DatabaseField, so it is never persisted and is false on every post read back from the
     * database.
     */
    public boolean isPendingPost = false;
}
