/*
 * Holds four colour strings read from JSON keys that match the field names. Each getter passes its
 * value through getColor so callers always receive it with a leading hash.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

public class ColorScheme {

    @SerializedName("BackgroundColor")
    public String BackgroundColor;

    @SerializedName("ToolbarColor")
    public String ToolbarColor;

    @SerializedName("ForegroundColor")
    public String ForegroundColor;

    @SerializedName("IconColor")
    public String IconColor;

    public String getForegroundColor() {
        return getColor(this.ForegroundColor);
    }

    public String getBackgroundColor() {
        return getColor(this.BackgroundColor);
    }

    public String getToolbarColor() {
        return getColor(this.ToolbarColor);
    }

    public String getIconColor() {
        return getColor(this.IconColor);
    }

    /**
     * Adds a hash only when none is present. For example, FF0000 becomes #FF0000 and #FF0000 is
     * returned unchanged. The field must be non-null, because contains is called on it.
     */
    private String getColor(final String color) {
        if (!color.contains("#")) {
            return "#" + color;
        }
        return color;
    }
}
