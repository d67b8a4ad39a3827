package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * One submitted answer: the question id and the chosen answer id (the typed text for free-text
 * questions).
 */
public class QuestionPostData {

    @SerializedName("answer_id")
    private String answerId;

    @SerializedName("question_id")
    private String questionId;

    /**
     * For free-text questions this holds the typed text, not an answer id.
     */
    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * Fills the "question_id" JSON field.
     */
    public void setQuestion_id(String questionId) {
        this.questionId = questionId;
    }
}
