package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * One user found by the user search.
 */
public class SearchUserDataModel {

    /**
     * 0 when the reply has no "id" key.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
