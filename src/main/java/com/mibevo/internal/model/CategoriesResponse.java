/*
 * Wraps the categories array of a JSON response as a list of MyDataCategory behind a getter and
 * setter.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoriesResponse {

    @SerializedName("categories")
    private ArrayList<MyDataCategory> categories;

    public ArrayList<MyDataCategory> getCategories() {
        // Returns null when the response had no categories key, because the field has no
        // initializer.
        return categories;
    }

    public void setCategories(ArrayList<MyDataCategory> categories) {
        this.categories = categories;
    }
}
