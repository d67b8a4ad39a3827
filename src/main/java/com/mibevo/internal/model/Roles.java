package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * User role flags data model
 */
public class Roles {
    /**
     * Each flag defaults to false when the key is missing from the JSON.
     */
    @c_2(a = "member")
    public boolean member;

    @c_2(a = "public")
    public boolean isPublic;

    @c_2(a = "admin")
    public boolean admin;
}
