/*
 * Reads "notifications_count" as a string; @Expose keeps the field when Gson filters fields by
 * that annotation.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationCountResponse {
    @SerializedName("notifications_count")
    @Expose
    public String count;
}
