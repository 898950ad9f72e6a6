package com.quavivik.ralnotor.model;

import java.io.Serializable;

/**
 * One lesson of a live class's list: its name, time, and the video (type and url) to replay it.
 */
public class LiveClassDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String courseName;
    private String time;
    private int videoType;
    private String videoUrl;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
