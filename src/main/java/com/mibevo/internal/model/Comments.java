package com.mibevo.internal.model;

import com.google.gson.a.c_2;

import java.util.ArrayList;

/**
 * One page of comments with paging metadata; commentsData starts as an empty list.
 */
public class Comments {

    @c_2(a = "total")
    public int total;

    @c_2(a = "per_page")
    public int perPage;

    @c_2(a = "current_page")
    public int currentPage;

    @c_2(a = "last_page")
    public int lastPage;

    @c_2(a = "next_page_url")
    public String nextPageUrl;

    @c_2(a = "prev_page_url")
    public String previousPageUrl;

    @c_2(a = "from")
    public int from;

    @c_2(a = "to")
    public int to;

    @c_2(a = "data")
    public ArrayList<CommentsData> commentsData = new ArrayList<>();
}
