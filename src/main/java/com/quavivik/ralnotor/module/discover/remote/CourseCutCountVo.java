package com.quavivik.ralnotor.module.discover.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** How many of the courses the user browsed have a cut price now. */
public class CourseCutCountVo implements Serializable {

    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
