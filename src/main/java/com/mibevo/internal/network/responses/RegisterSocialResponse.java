package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reads the JSON "token" string, and toString renders it as "Token : value".
 */
public class RegisterSocialResponse {
    @SerializedName("token")
    public String token;

    @Override
    public String toString() {
        return "Token : " + token;
    }
}
