/*
 * Reads the JSON "pages" array into a list of PageResponse pages, which stays empty when the key
 * is absent.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PageDataResponse {
    @SerializedName("pages") public ArrayList<PageResponse> pageResponse;

    {
        pageResponse = new ArrayList<>();
    }
}
