package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * Wraps the permissions and roles objects returned together for the feed.
 */
public class ActivityFeedsPermissions {

    @c_2(a = "permissions")
    public Permissions permissions;

    @c_2(a = "roles")
    public Roles roles;
}
