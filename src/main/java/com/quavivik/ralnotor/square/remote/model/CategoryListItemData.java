package com.quavivik.ralnotor.square.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One category of the group finder's list (DiscoverGroupActivity): its id, name and type (0 a
 * server category, 1 recommended groups, 2 new groups).
 */
public class CategoryListItemData implements Serializable {

    @SerializedName("categoryId")
    private int categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("type")
    private int type;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
