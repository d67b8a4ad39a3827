/*
 * Holds one page of a paginated JSON reply: the "data" items, plus paging counters and the URLs of
 * the next and previous pages.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Page;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PageResponse {
    /**
     * The field is named form but reads the JSON "from" key; each int counter stays zero when its
     * key is absent.
     */
    @SerializedName("from") public int form;
    @SerializedName("to") public int to;
    @SerializedName("total") public int total;
    @SerializedName("data") public ArrayList <Page> pageArrayList;
    @SerializedName("per_page") public int perPage;
    @SerializedName("current_page") public int currentPage;
    @SerializedName("last_page") public int lastPage;
    /**
     * Both URL strings stay null when their keys are absent.
     */
    @SerializedName("next_page_url") public String nextPageUrl;
    @SerializedName("prev_page_url") public String prevPageUrl;
    {
        // The empty default keeps the data list non-null when "data" is absent.
        pageArrayList = new ArrayList<Page>();
    }
}
