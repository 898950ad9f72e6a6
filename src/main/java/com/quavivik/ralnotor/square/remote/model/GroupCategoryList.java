/*
 * Gson-mapped wrapper holding only the items array of category list entries.
 */
package com.quavivik.ralnotor.square.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * group category list
 */

public class GroupCategoryList implements Serializable {

    /**
     * items
     */
    @SerializedName("items")
    private List<CategoryListItemData> items;

    /**
     * Returns the stored list itself, or null when the response lacks an items key.
     */
    public List<CategoryListItemData> getItems() {
        return items;
    }

    public void setItems(List<CategoryListItemData> items) {
        this.items = items;
    }
}
