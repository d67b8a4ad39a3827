/*
 * Gson target for a JSON object whose "permissions" array fills a list of permission entries.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.ActivityFeedsPermissions;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivityFeedsPermissionsResponse {
    @SerializedName("permissions") public ArrayList<ActivityFeedsPermissions> activityFeedsPermissions;

    {
        // Starts the list empty, so an absent "permissions" key leaves an empty list rather than
        // null.
        activityFeedsPermissions = new ArrayList<>();
    }
}
