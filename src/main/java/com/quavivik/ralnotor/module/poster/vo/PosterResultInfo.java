package com.quavivik.ralnotor.module.poster.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The answer to adding or editing a group's poster: whether it was saved, and the poster's id. */
public class PosterResultInfo implements Serializable {

    @SerializedName("success")
    private boolean success;
    @SerializedName("posterId")
    private long posterId;

    public boolean isSuccess() {
        return success;
    }

    public long getPosterId() {
        return posterId;
    }
}
