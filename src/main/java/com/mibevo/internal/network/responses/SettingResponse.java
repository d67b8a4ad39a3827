/*
 * Maps the JSON "settings" object onto one Setting model, which stays null if absent.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Setting;
import com.google.gson.annotations.SerializedName;

public class SettingResponse {

    @SerializedName(value = "settings") public Setting settings;
}
