/*
 * Three boolean role flags that Gson reads from the JSON keys member, public and admin. A key
 * missing from the JSON leaves its flag false.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * User role flags data model
 */
public class Roles {
    @SerializedName("member")
    public boolean member;

    @SerializedName("public")
    public boolean isPublic;

    @SerializedName("admin")
    public boolean admin;
}
