package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Server search User data model
 */
public class SearchUserResponse {
    /**
     * Array of Search User Data
     */
    @SerializedName("data")
    private ArrayList<SearchUserDataModel> data;

    /**
     * Null when the response has no "data" key.
     */
    public ArrayList<SearchUserDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<SearchUserDataModel> data) {
        this.data = data;
    }
}
