/*
 * Represents one notification as delivered in JSON: who sent it, its text, type, time and read
 * state, plus the content type and id it routes to. Gson fills the public fields by their
 * SerializedName keys. The Parcel constructor and writeToParcel move the same eleven fields in the
 * same order, so an instance can be passed between Android components. The helper methods work out
 * display choices from those fields rather than storing them.
 */
package com.mibevo.internal.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * thumbnail is read from JSON and is written into the Parcel along with the other fields.
 */
public class Notification implements Parcelable {
    @SerializedName("sender_id")
    public int senderId;

    @SerializedName("sender_name")
    public String senderName;

    @SerializedName("sender_photo")
    public String senderAvatar;

    @SerializedName("thumb")
    public String thumbnail;

    @SerializedName("notification_text")
    public String text;

    @SerializedName("notification_type")
    public String type;

    @SerializedName("created_at")
    public String time;

    @SerializedName("notification_id")
    public String id;

    @SerializedName("marked_read")
    public int markedRead;

    //Route Type and Id
    @SerializedName("route_content_id")
    public int routeId;

    @SerializedName("route_content_type")
    public String routeType;


    protected Notification(Parcel in) {
        senderId = in.readInt();
        senderName = in.readString();
        senderAvatar = in.readString();
        thumbnail = in.readString();
        text = in.readString();
        type = in.readString();
        time = in.readString();
        id = in.readString();
        markedRead = in.readInt();
        routeId = in.readInt();
        routeType = in.readString();
    }

    /**
     * Treats only the value 1 as read, so 0 or any other number from the payload counts as unread.
     */
    public boolean isRead() {
        return markedRead == 1;
    }

    /**
     * Calls equals on type against the literal admin, so type must be set before this is called.
     */
    public boolean isSentByAdmin() {
        return type.equals("admin");
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(senderId);
        dest.writeString(senderName);
        dest.writeString(senderAvatar);
        dest.writeString(thumbnail);
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(time);
        dest.writeString(id);
        dest.writeInt(markedRead);
        dest.writeInt(routeId);
        dest.writeString(routeType);
    }

    public Notification() {
    }

    public boolean hasAvatar() {
        return !TextUtils.isEmpty(senderAvatar);
    }

    public boolean hasThumb() {
        return !TextUtils.isEmpty(thumbnail);
    }

    /**
     * Uses thumbnail as the image for a welcome notification and senderAvatar for every other
     * route type. For example, routeType welcome with thumb set returns that thumb even when
     * sender_photo is present. routeType must be set, because isTypeWelcomeOnBoard calls equals on
     * it.
     */
    public String getAvatar() {
        return isTypeWelcomeOnBoard() ? thumbnail : senderAvatar;
    }

    public boolean isTypeWelcomeOnBoard() {
        return routeType.equals("welcome");
    }
}
