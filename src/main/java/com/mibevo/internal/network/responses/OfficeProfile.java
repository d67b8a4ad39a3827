/*
 * Maps four JSON strings (displayName, givenName, mobilePhone and jobTitle) onto public fields,
 * each of which stays null when absent.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class OfficeProfile {
    @SerializedName("displayName")
    public String displayName;

    @SerializedName("givenName")
    public String givenName;

    @SerializedName("mobilePhone")
    public String mobilePhone;

    @SerializedName("jobTitle")
    public String jobTitle;
}
