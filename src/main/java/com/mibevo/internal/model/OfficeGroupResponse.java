/*
 * Collects the groups from the value array of a response. toString joins each group's toString
 * after a leading space, one group per line.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OfficeGroupResponse {

    @SerializedName("value")
    public ArrayList<OfficeGroup> groups = new ArrayList<>();

    @Override
    public String toString() {
        String result = " ";
        for (OfficeGroup group : groups)
            result += " \n " + group.toString();
        return result;
    }
}
