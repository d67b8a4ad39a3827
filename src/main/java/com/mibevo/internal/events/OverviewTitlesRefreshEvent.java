/*
 * Event carrying a single public, mutable count set at construction.
 */
package com.mibevo.internal.events;

public class OverviewTitlesRefreshEvent {
    public int count;

    public OverviewTitlesRefreshEvent(int count) {
        this.count = count;
    }
}
