/*
 * Reads the JSON boolean "going", which stays false when the key is absent.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class CheckResponse {
    @SerializedName("going")
    public boolean going;
}
