package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * A single comment as it appears in a Comments page.
 */
public class CommentsData {

    @c_2(a = "id")
    public int id;

    @c_2(a = "body")
    public String body;

    @c_2(a = "user_id")
    public int userId;

    @c_2(a = "user_name")
    public String userName;

    @c_2(a = "user_photo")
    public String userPhoto;

    @c_2(a = "created_at")
    public String createTime;

    @c_2(a = "updated_at")
    public String updateTime;
}
