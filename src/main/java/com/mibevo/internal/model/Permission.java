/*
 * Holds the add_post, add_comment and delete_post values from JSON as strings.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

public class Permission {
    @SerializedName("add_post")
    public String add_post;

    @SerializedName("add_comment")
    public String add_comment;

    @SerializedName("delete_post")
    public String delete_post;
}
