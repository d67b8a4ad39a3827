package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * The user who liked a post, as listed in a Likes page.
 */
public class LikesData {

    @c_2(a = "user_id")
    public int userId;

    @c_2(a = "user_name")
    public String userName;

    @c_2(a = "user_photo")
    public String userPhoto;
}
