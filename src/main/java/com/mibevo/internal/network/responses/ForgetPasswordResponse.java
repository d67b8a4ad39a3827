/*
 * Reads only the JSON "error" string, which stays null when absent.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class ForgetPasswordResponse {
    @SerializedName("error")
    public String error;
}
