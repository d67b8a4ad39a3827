/*
 * Reads the JSON "register" string and shows it in toString.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class ChkUserRegTrainingResponse {
    @SerializedName("register")
    public String register;

    @Override
    public String toString() {
        // Renders "register : null" when the key was absent.
        return "register : " + register;
    }
}
