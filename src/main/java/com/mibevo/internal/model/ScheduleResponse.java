package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * Server Schedule data model
 */
public class ScheduleResponse {
    /**
     * The whole schedule arrives nested under the "data" key.
     */
    @c_2(a = "data")
    private ScheduleData data;

    public ScheduleData getData() {
        return data;
    }

    public void setData(ScheduleData data) {
        this.data = data;
    }

}
