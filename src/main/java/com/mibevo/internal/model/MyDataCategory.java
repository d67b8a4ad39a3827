package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * "My data" report category, keyed by the server id, which is also its database primary key.
 */
public class MyDataCategory {

    /**
     * The server id is the primary key, so one row is kept per category id.
     */
    @DatabaseField(columnName = "Id", id = true, index = true)
    @SerializedName("id")
    private int id;

    /**
     * Shown as the first title of MyDataCategoryDetailActivity.
     */
    @DatabaseField(columnName = "Name")
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
