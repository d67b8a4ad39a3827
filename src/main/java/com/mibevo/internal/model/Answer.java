/*
 * Gson fills the three string fields through the no-argument constructor. The Parcelable part lets
 * an Answer be passed in intents or bundles: writeToParcel flattens it and CREATOR rebuilds it
 * with the Parcel constructor.
 */
package com.mibevo.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Answer data model, one of the choices of a Question
 */
public class Answer implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("question_id")
    private String questionId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestionId() {
        return questionId;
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
        // Read back in the same order by the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.questionId);
    }

    public Answer() {
    }

    /**
     * Reads must mirror writeToParcel's order; since all three are strings, a wrong order would
     * swap values silently rather than fail.
     */
    protected Answer(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.questionId = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling, so it must keep this name.
     */
    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
