package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * Q&A Answer Request Data Model
 */
public class QuestionPostRequest {
    /**
     * Holds one entry per answered question, serialized under the "data" key.
     */
    @c_2(a = "data")
    private QuestionPostData[] data;

    public QuestionPostData[] getData() {
        return data;
    }

    public void setData(QuestionPostData[] data) {
        this.data = data;
    }
}
