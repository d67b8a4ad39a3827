/*
 * Gson envelope whose only JSON key, "data", holds one ScheduleData object. The getter returns
 * null when the key is absent.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * Server Schedule data model
 */
public class ScheduleResponse {
    @SerializedName("data")
    private ScheduleData data;

    public ScheduleData getData() {
        return data;
    }

    public void setData(ScheduleData data) {
        this.data = data;
    }

}
