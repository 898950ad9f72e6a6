package com.bytedance.volc.vod.scenekit.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video of a post: its address and its length in seconds.
 */
public class VideoRspList implements Serializable {

    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("duration")
    private double duration;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
