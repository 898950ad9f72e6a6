package com.quavivik.dsp.api.entity.bi;

import com.google.gson.annotations.SerializedName;

/**
 * One image of the splash preload in the "img" journal event: whether it loaded, its size in bytes
 * and the time it took.
 */
public class BIImageDownloadInfo {

    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("size")
    private String mSize;

    @SerializedName("time")
    private String mTime;

    public BIImageDownloadInfo(boolean success, String size, String time) {
        mSuccess = success;
        mSize = size;
        mTime = time;
    }
}
