package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply carrying only a message, e.g. {"error": "message"}.
 */
public class ErrorModel {

    /**
     * Null when the reply has no "error" key.
     */
    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }
}
