package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * The setter is named after the JSON key instead of matching the getter name.
 */
public class MyDataCategoryDetailsResponse {

    @c_2(a = "category_data")
    private MyDataCategoryData categoryData;

    public MyDataCategoryDetailsResponse() {
    }

    public MyDataCategoryData getCategoryData() {
        return categoryData;
    }

    public void setCategory_data(MyDataCategoryData categoryData) {
        this.categoryData = categoryData;
    }
}
