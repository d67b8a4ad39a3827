/*
 * Reads the JSON "error" string, and toString renders it as "error : value".
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class RegisterTrainingResponse {
    @SerializedName("error")
    public String error;

    @Override
    public String toString() {
        return "error : " + error;
    }
}
