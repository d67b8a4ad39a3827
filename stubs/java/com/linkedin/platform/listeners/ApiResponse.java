/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.listeners.ApiResponse).
 */
package com.linkedin.platform.listeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response of an API request.
 */
public class ApiResponse {
    private final String mResponseData;

    public ApiResponse(String responseData) {
        mResponseData = responseData;
    }

    /** The body as JSON, or null when it is not a JSON object. */
    public JSONObject getResponseDataAsJson() {
        try {
            return new JSONObject(mResponseData);
        } catch (JSONException e) {
            return null;
        }
    }
}
