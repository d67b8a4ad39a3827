/*
 * Collects the JSON "pages_types" array into a list of menu models.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.MenuModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuResponse {
    @SerializedName("pages_types") public ArrayList<MenuModel> pageTypeArrayList;

    {
        // Defaults to empty, so an absent key does not leave the list null.
        pageTypeArrayList = new ArrayList<>();
    }
}
