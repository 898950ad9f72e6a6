package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of a check-update call: the resources that have a newer version.
 */
public class CheckUpdatesModelResult {
    private String message;
    @SerializedName("data")
    private List<HJResourceUpdateModel> mHJResourceUpdateModels;

    public String getMessage() {
        return message;
    }

    public List<HJResourceUpdateModel> getHJResourceUpdateModels() {
        return mHJResourceUpdateModels;
    }
}
