/*
 * Country entry read from JSON. regionCode holds the calling_code value, not a region name.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

public class CountryCode {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("iso_3166_2")
    public String iso_3166_2;

    @SerializedName("calling_code")
    public String regionCode;
}
