/*
 * Extends BaseResponse, so besides the inherited "error" string it reads the "setting" and
 * "attendee" arrays into lists.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Attendee;
import com.mibevo.internal.model.Setting;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TestResponse extends BaseResponse {
    @SerializedName(value = "setting") public List<Setting> settings;
    @SerializedName(value = "attendee") public List<Attendee> attendeeList;

    {
        // Both lists start empty, so absent keys leave empty lists instead of null.
        settings = new ArrayList<>();
        attendeeList = new ArrayList<>();
    }
}
