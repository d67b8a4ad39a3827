/*
 * Holds the same paging counters and URLs as PageResponse, but without a data list.
 */
package com.mibevo.internal.network.responses;

import com.google.gson.annotations.SerializedName;

public class Pagination {
    /**
     * form takes the JSON "from" value; any int missing from the JSON stays zero, and missing URLs
     * stay null.
     */
    @SerializedName("from") public int form;
    @SerializedName("to") public int to;
    @SerializedName("total") public int total;
    @SerializedName("per_page") public int perPage;
    @SerializedName("current_page") public int currentPage;
    @SerializedName("last_page") public int lastPage;
    @SerializedName("next_page_url") public String nextPageUrl;
    @SerializedName("prev_page_url") public String prevPageUrl;
}
