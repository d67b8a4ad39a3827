package com.mibevo.internal.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Local User Settings data model also functions as a database table.
 */
public class UserSetting {
    /**
     * One row per user; permission flags default to false until set.
     */
    @DatabaseField(id = true, columnName = "UserId", index = true)
    public String userId;

    @DatabaseField(columnName = "HasAddPost")
    public boolean hasAddPost = false;

    @DatabaseField(columnName = "HasAddComment")
    public boolean hasAddComment = false;

    @DatabaseField(columnName = "HasDeletePost")
    public boolean hasDeletePost = false;
}
