package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response holding the questions of a career page.
 */
public class QuestionsResponse {

    /**
     * Null, not empty, when the reply has no "questions" key.
     */
    @SerializedName("questions")
    private Question[] questions;

    public Question[] getQuestions() {
        return questions;
    }
}
