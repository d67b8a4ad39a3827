/*
 * Reads only the JSON "error" string, which stays null when absent.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse {
    @SerializedName("error")
    public String error;
}
