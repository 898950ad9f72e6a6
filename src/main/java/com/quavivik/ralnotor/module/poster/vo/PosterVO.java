package com.quavivik.ralnotor.module.poster.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A page of the poster list: the charge groups and whether a next page follows. */
public class PosterVO implements Serializable {

    @SerializedName("items")
    private List<CourseItem> items;
    @SerializedName("nextPage")
    private boolean nextPage;

    public List<CourseItem> getItems() {
        return items;
    }

    public boolean getNextPage() {
        return nextPage;
    }
}
