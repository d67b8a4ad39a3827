/*
 * Reads the JSON "token" string, and toString renders it as "Token : value".
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("token")
    public String token;

    @Override
    public String toString() {
        return "Token : " + token;
    }
}
