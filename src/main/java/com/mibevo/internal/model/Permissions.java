/*
 * Holds post, comment, like, notification and role flags as booleans. Gson reads them from
 * hyphenated JSON keys, and ORMLite stores them as one row keyed by id.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class Permissions{
    @DatabaseField(id = true, columnName = "Id", canBeNull = false, unique = true, index = true)
    public int id;

    @SerializedName("assign-post-role")
    @DatabaseField(columnName = "AssignPostRole")
    public boolean assignPostRole;

    @SerializedName("view-post-role")
    @DatabaseField(columnName = "ViewPostRole")
    public boolean viewPostRole;

    /**
     * The field initialisers give the starting values. Viewing likes and comments defaults to true
     * and the other rights default to false, so a payload missing a key keeps that default when
     * Gson builds the object through the default constructor.
     */
    @SerializedName("view-member-post")
    @DatabaseField(columnName = "ViewMemberPost")
    public boolean viewMemberPost = false;

    @SerializedName("create-post")
    @DatabaseField(columnName = "CreatePost")
    public boolean createPost = false;

    @SerializedName("delete-post")
    @DatabaseField(columnName = "DeletePost")
    public boolean deletePost = false;

    @SerializedName("view-like")
    @DatabaseField(columnName = "ViewLike")
    public boolean viewLike = true;

    @SerializedName("like-post")
    @DatabaseField(columnName = "LikePost")
    public boolean likePost = false;

    @SerializedName("view-comment")
    @DatabaseField(columnName = "ViewComment")
    public boolean viewComment = true;

    @SerializedName("create-comment")
    @DatabaseField(columnName = "CreateComment")
    public boolean createComment = false;

    @SerializedName("delete-comment")
    @DatabaseField(columnName = "DeleteComment")
    public boolean deleteComment = false;

    @SerializedName("send-notification")
    @DatabaseField(columnName = "SendNotification")
    public boolean sendNotification = false;

    @SerializedName("promote-post")
    @DatabaseField(columnName = "PromotePost")
    public boolean promotePost = false;

    /**
     * isPublic, admin and member have no SerializedName, so Gson matches them by field name under
     * its naming policy. They start as true, false and false.
     */
    @DatabaseField(columnName = "Public")
    public boolean isPublic = true;

    @DatabaseField(columnName = "Admin")
    public boolean admin = false;

    @DatabaseField(columnName = "Member")
    public boolean member = false;
}
