package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * These permission flags are held as strings rather than booleans.
 */
public class Permission {
    @c_2(a = "add_post")
    public String add_post;

    @c_2(a = "add_comment")
    public String add_comment;

    @c_2(a = "delete_post")
    public String delete_post;
}
