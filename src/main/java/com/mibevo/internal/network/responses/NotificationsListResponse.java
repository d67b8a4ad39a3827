/*
 * Reads the JSON "notifications" array into a list; this list has no empty default, so an absent
 * key leaves it null.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Notification;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationsListResponse {
    @SerializedName("notifications")
    @Expose
    public ArrayList<Notification> notifications;
}
