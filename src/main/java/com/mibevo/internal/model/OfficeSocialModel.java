package com.mibevo.internal.model;

import com.google.gson.a.c_2;

import java.util.ArrayList;

/**
 * Adds account and device details on top of the Social fields when the model is serialized.
 */
public class OfficeSocialModel extends Social {

    @c_2(a = "country_name")
    public String countryName;

    @c_2(a = "photo_data")
    public String imageData;

    @c_2(a = "phone")
    public String phone;

    @c_2(a = "mac_address")
    public String macAddress;

    @c_2(a = "device_type")
    public String deviceType;

    @c_2(a = "device_token")
    public String deviceToken;

    @c_2(a = "social_auth")
    public String socialAuth;

    /**
     * Defaults to an empty list unless the payload supplies one.
     */
    @c_2(a = "group")
    public ArrayList<String> groups = new ArrayList<>();

    @c_2(a = "role")
    public String role;
}
