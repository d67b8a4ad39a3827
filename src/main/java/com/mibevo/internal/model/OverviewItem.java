/*
 * Pairs a numeric id with a title for an overview list entry.
 */
package com.mibevo.internal.model;

public class OverviewItem {
    public int id;
    public String title;

    public OverviewItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public OverviewItem() {
    }
}
