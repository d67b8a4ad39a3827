package com.mibevo.internal.model;

import com.google.gson.a.c_2;

import java.util.ArrayList;

/**
 * Categories stay null when the JSON has no categories key.
 */
public class CategoriesResponse {

    @c_2(a = "categories")
    private ArrayList<MyDataCategory> categories;

    public ArrayList<MyDataCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<MyDataCategory> categories) {
        this.categories = categories;
    }
}
