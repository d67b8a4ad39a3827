package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reads a "token" string and an "error" string, either of which stays null when absent.
 */
public class RegisterResponse {
    @SerializedName("token") public String token;
    @SerializedName("error") public String error;
}
