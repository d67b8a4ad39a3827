/*
 * Adds country, photo data, phone, device details, social auth, role and group names to the fields
 * inherited from Social. Gson reads each of these from its SerializedName key.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfficeSocialModel extends Social {

    @SerializedName("country_name")
    public String countryName;

    @SerializedName("photo_data")
    public String imageData;

    @SerializedName("phone")
    public String phone;

    @SerializedName("mac_address")
    public String macAddress;

    @SerializedName("device_type")
    public String deviceType;

    @SerializedName("device_token")
    public String deviceToken;

    @SerializedName("social_auth")
    public String socialAuth;

    @SerializedName("group")
    public ArrayList<String> groups = new ArrayList<>();

    @SerializedName("role")
    public String role;
}
