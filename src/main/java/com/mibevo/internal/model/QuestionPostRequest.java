/*
 * Wraps an array of QuestionPostData under the JSON key "data" for Gson.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * Q&A Answer Request Data Model
 */
public class QuestionPostRequest {
    @SerializedName("data")
    private QuestionPostData[] data;

    public QuestionPostData[] getData() {
        return data;
    }

    public void setData(QuestionPostData[] data) {
        this.data = data;
    }
}
