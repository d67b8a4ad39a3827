/*
 * Collects the JSON "groups" array into a list of Group models.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Group;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupsListResponse {
    @SerializedName("groups")
    public List<Group> groups;

    {
        // Starts empty, so an absent "groups" key yields an empty list rather than null.
        groups = new ArrayList<>();
    }
}
