/*
 * Holds one question that Gson maps from JSON keys such as page_id, answers and right_answer_id,
 * plus selectedAnswerId, which has no explicit JSON name and is set through its setter. Android
 * components can pass it to each other as a Parcelable: writeToParcel writes the eight fields in a
 * fixed order, the Parcel constructor reads them back in the same order, and Android rebuilds
 * instances from a Parcel through CREATOR.
 */
package com.mibevo.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Question data model
 */
public class Question implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("page_id")
    private String pageId;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    /**
     * Each Answer must itself be Parcelable, because the parcel code writes this array as a typed
     * array and reads it back with Answer.CREATOR.
     */
    @SerializedName("answers")
    private Answer[] answers;

    @SerializedName("right_answer_id")
    private String rightAnswerId;

    @SerializedName("right_answer_title")
    private String rightAnswerTitle;

    private String selectedAnswerId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRightAnswerTitle() {
        return rightAnswerTitle;
    }

    public void setRightAnswerTitle(String rightAnswerTitle) {
        this.rightAnswerTitle = rightAnswerTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Answer[] getAnswers() {
        return answers;
    }

    public void setAnswers(Answer[] answers) {
        this.answers = answers;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getRightAnswerId() {
        return rightAnswerId;
    }

    public void setRightAnswerId(String rightAnswerId) {
        this.rightAnswerId = rightAnswerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelectedAnswerId(String selectedAnswerId) {
        this.selectedAnswerId = selectedAnswerId;
    }

    public String getSelectedAnswerId() {
        return this.selectedAnswerId;
    }

    /*****************
     * Parcel Implementation, Makes object reusable between activities
     *****************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor. Most fields are
        // Strings, so swapping two writes would not throw; it would put the values into the wrong
        // fields.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.rightAnswerTitle);
        dest.writeString(this.title);
        dest.writeTypedArray(this.answers, flags);
        dest.writeString(this.pageId);
        dest.writeString(this.rightAnswerId);
        dest.writeString(this.selectedAnswerId);
    }

    public Question() {
    }

    protected Question(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.rightAnswerTitle = in.readString();
        this.title = in.readString();
        // Rebuilds the array one element at a time through Answer.CREATOR, matching the
        // writeTypedArray call in writeToParcel.
        this.answers = in.createTypedArray(Answer.CREATOR);
        this.pageId = in.readString();
        this.rightAnswerId = in.readString();
        this.selectedAnswerId = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling. newArray
     * returns an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
