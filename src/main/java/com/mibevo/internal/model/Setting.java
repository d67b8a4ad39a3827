/*
 * Organization settings parsed by Gson: a name, a logo, an auth message, an integer country filter
 * and four colors. The colors' getters return the value with a leading # added when the stored
 * value has none.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

/**
 * Server Setting Data Model
 */
public class Setting {
    @SerializedName("org_name")
    public String organizeName;

    @SerializedName("fg_color")
    public String foregroundColor;

    @SerializedName("bg_color")
    public String backgroundColor;

    @SerializedName("txt_fg_color")
    public String text_foregroundColor;

    @SerializedName("txt_bg_color")
    public String text_backgroundColor;

    @SerializedName("org_logo")
    public String organizeLogo;

    @SerializedName("auth_msg")
    public String authorizeMessage;

    @SerializedName("ntfy_cntry_fltr")
    public int countryFilter;

    /**
     * Adds a # only when the string contains none anywhere. For example, "FF0000" becomes
     * "#FF0000" and "#FF0000" is returned unchanged. The public fields keep the raw server value.
     */
    private String getColor(String color) {
        if (!color.contains("#"))
            color = "#" + color;

        return color;
    }

    public String getBackgroundColor() {
        return getColor(backgroundColor);
    }

    public String getForegroundColor() {
        return getColor(foregroundColor);
    }

    public String getTextBackgroundColor() {
        return getColor(text_backgroundColor);
    }

    public String getTextForegroundColor() {
        return getColor(text_foregroundColor);
    }
}
