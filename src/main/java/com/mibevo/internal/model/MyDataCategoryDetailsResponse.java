/*
 * Wraps the category_data object of a response so that Gson can unpack one MyDataCategoryData
 * page. The setter keeps the snake_case name setCategory_data.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

public class MyDataCategoryDetailsResponse {

    @SerializedName("category_data")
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
