/*
 * Collects the JSON "roles" array into a list of Role models.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Role;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RolesListResponse {
    @SerializedName("roles")
    public List<Role> roles;

    {
        // Starts empty, so an absent "roles" key yields an empty list rather than null.
        roles = new ArrayList<>();
    }
}
