/*
 * One page of comments in paged JSON form, holding totals, page numbers, links to the neighbouring
 * pages, the from and to positions, and the comments under data.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Comments {

    @SerializedName("total")
    public int total;

    @SerializedName("per_page")
    public int perPage;

    @SerializedName("current_page")
    public int currentPage;

    @SerializedName("last_page")
    public int lastPage;

    @SerializedName("next_page_url")
    public String nextPageUrl;

    @SerializedName("prev_page_url")
    public String previousPageUrl;

    @SerializedName("from")
    public int from;

    @SerializedName("to")
    public int to;

    /**
     * Starts empty, so it stays an empty list when the response has no data key.
     */
    @SerializedName("data")
    public ArrayList<CommentsData> commentsData = new ArrayList<>();
}
