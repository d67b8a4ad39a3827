/*
 * Gson target that maps the JSON "posts" object onto one posts model, which stays null when the
 * key is absent.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.ActivityFeedsPosts;
import com.google.gson.annotations.SerializedName;

public class ActivityFeedsResponse {
    @SerializedName("posts") public ActivityFeedsPosts activityFeedsPosts;
}
