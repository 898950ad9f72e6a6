package com.quavivik.ralnotor.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: its items, whether a next page follows, the timeline to ask the next
 * page from and the total count.
 */
public class BaseItems<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("items")
    private List<T> items;

    @SerializedName("nextPage")
    private boolean nextPage;

    @SerializedName("timeline")
    private long timeline;

    @SerializedName("totalCount")
    private int totalCount;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public boolean getNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    /** How many items the whole list has, as the server counts them. */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
