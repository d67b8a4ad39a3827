package com.mibevo.internal.model;

import com.google.gson.a.c_2;

/**
 * Server Setting Data Model
 */
public class Setting {
    @c_2(a = "org_name")
    public String organizeName;

    @c_2(a = "fg_color")
    public String foregroundColor;

    @c_2(a = "bg_color")
    public String backgroundColor;

    @c_2(a = "txt_fg_color")
    public String text_foregroundColor;

    @c_2(a = "txt_bg_color")
    public String text_backgroundColor;

    @c_2(a = "org_logo")
    public String organizeLogo;

    @c_2(a = "auth_msg")
    public String authorizeMessage;

    /**
     * Parsed as an int, so the server must send a number here.
     */
    @c_2(a = "ntfy_cntry_fltr")
    public int countryFilter;

    /**
     * Prefixes "#" only when missing, so "ff0000" and "#ff0000" both give "#ff0000"; a null color
     * throws NullPointerException.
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
