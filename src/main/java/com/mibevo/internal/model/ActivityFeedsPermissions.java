/*
 * Groups the permissions and roles objects that Gson reads from a JSON response.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

public class ActivityFeedsPermissions {

    @SerializedName("permissions")
    public Permissions permissions;

    @SerializedName("roles")
    public Roles roles;
}
