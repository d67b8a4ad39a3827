/*
 * Reads the JSON "success" number into count, which stays zero when absent.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class SendAdminNotificationResponse {
    @SerializedName("success")
    public int count = 0;
}
