/*
 * Stand-in for the Facebook Android SDK (com.facebook.GraphResponse).
 */
package com.facebook;

import org.json.JSONObject;

/**
 * Response of a stand-in Graph request.
 */
public class GraphResponse {
    private final JSONObject mJsonObject;

    GraphResponse(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }
}
