package com.mibevo.internal.model;

import com.google.gson.a.c_2;

import java.util.ArrayList;

/**
 * One page of a paginated category listing. Paging values such as the current page, last page and
 * per page arrive as strings, while the total is an int.
 */
public class MyDataCategoryData {

    @c_2(a = "to")
    private String to;

    @c_2(a = "next_page_url")
    private String nextPageUrl;

    @c_2(a = "last_page")
    private String lastPage;

    @c_2(a = "total")
    private int total;

    @c_2(a = "per_page")
    private String perPage;

    /**
     * Left null when the payload has no data key, because no default list is set.
     */
    @c_2(a = "data")
    private ArrayList<MyDataCategoryDataData> data;

    @c_2(a = "from")
    private String from;

    @c_2(a = "prev_page_url")
    private String prevPageUrl;

    @c_2(a = "current_page")
    private String currentPage;

    public MyDataCategoryData() {
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPerPage() {
        return perPage;
    }

    public void setPerPage(String perPage) {
        this.perPage = perPage;
    }

    public ArrayList<MyDataCategoryDataData> getData() {
        return data;
    }

    public void setData(ArrayList<MyDataCategoryDataData> data) {
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPrevPageUrl() {
        return prevPageUrl;
    }

    public void setPrevPageUrl(String prevPageUrl) {
        this.prevPageUrl = prevPageUrl;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
