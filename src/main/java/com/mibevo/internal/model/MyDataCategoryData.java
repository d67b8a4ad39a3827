/*
 * Carries one page of category report entries together with the paging details that came with it:
 * range bounds, total count, page size, current and last page numbers, and links to the
 * neighbouring pages. Gson fills each field from its SerializedName key. The rest of the class is
 * getters and setters that store and return the references as they are.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyDataCategoryData {

    @SerializedName("to")
    private String to;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    @SerializedName("last_page")
    private String lastPage;

    /**
     * Only total is held as an int, so a missing key leaves it at 0. The page numbers, page size
     * and range bounds are kept as strings and stay null when absent.
     */
    @SerializedName("total")
    private int total;

    @SerializedName("per_page")
    private String perPage;

    /**
     * Entries of the current page. This stays null if the data key is absent, because nothing
     * initialises it.
     */
    @SerializedName("data")
    private ArrayList<MyDataCategoryDataData> data;

    @SerializedName("from")
    private String from;

    @SerializedName("prev_page_url")
    private String prevPageUrl;

    @SerializedName("current_page")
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
