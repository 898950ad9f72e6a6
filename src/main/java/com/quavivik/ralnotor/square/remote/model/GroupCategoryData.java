/*
 * Gson-mapped page of group category results, holding the item list, a flag for whether more pages
 * exist, and a total count.
 */
package com.quavivik.ralnotor.square.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * group category data
 */

public class GroupCategoryData implements Serializable{
    /**
     * items
     */
    @SerializedName("items")
    private List<Item> items;

    /**
     * morePage
     */
    @SerializedName("morePage")
    private boolean morePage;

    /**
     * total
     */
    @SerializedName("total")
    private Long total;

    /**
     * Returns the stored list itself, or null if the response had no items key.
     */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Reads false when morePage is missing, because the field is a primitive.
     */
    public boolean getMorePage() {
        return morePage;
    }

    public void setMorePage(boolean morePage) {
        this.morePage = morePage;
    }

    /**
     * May return null when total is absent, since the boxed Long stays unset and unboxing it would
     * throw.
     */
    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
