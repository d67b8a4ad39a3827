package com.mibevo.internal.model;

import com.google.gson.a.c_2;
import com.j256.ormlite.field.DatabaseField;

/**
 * When a key is missing from the JSON, the field keeps its initializer. Viewing likes and comments
 * defaults to true, while every action defaults to false.
 */
public class Permissions{
    @DatabaseField(id = true, columnName = "Id", canBeNull = false, unique = true, index = true)
    public int id;

    @c_2(a = "assign-post-role")
    @DatabaseField(columnName = "AssignPostRole")
    public boolean assignPostRole;

    @c_2(a = "view-post-role")
    @DatabaseField(columnName = "ViewPostRole")
    public boolean viewPostRole;

    @c_2(a = "view-member-post")
    @DatabaseField(columnName = "ViewMemberPost")
    public boolean viewMemberPost = false;

    @c_2(a = "create-post")
    @DatabaseField(columnName = "CreatePost")
    public boolean createPost = false;

    @c_2(a = "delete-post")
    @DatabaseField(columnName = "DeletePost")
    public boolean deletePost = false;

    @c_2(a = "view-like")
    @DatabaseField(columnName = "ViewLike")
    public boolean viewLike = true;

    @c_2(a = "like-post")
    @DatabaseField(columnName = "LikePost")
    public boolean likePost = false;

    @c_2(a = "view-comment")
    @DatabaseField(columnName = "ViewComment")
    public boolean viewComment = true;

    @c_2(a = "create-comment")
    @DatabaseField(columnName = "CreateComment")
    public boolean createComment = false;

    @c_2(a = "delete-comment")
    @DatabaseField(columnName = "DeleteComment")
    public boolean deleteComment = false;

    @c_2(a = "send-notification")
    @DatabaseField(columnName = "SendNotification")
    public boolean sendNotification = false;

    @c_2(a = "promote-post")
    @DatabaseField(columnName = "PromotePost")
    public boolean promotePost = false;

    /**
     * isPublic, admin and member have no JSON key, so they are set only locally or by the
     * database.
     */
    @DatabaseField(columnName = "Public")
    public boolean isPublic = true;

    @DatabaseField(columnName = "Admin")
    public boolean admin = false;

    @DatabaseField(columnName = "Member")
    public boolean member = false;
}
