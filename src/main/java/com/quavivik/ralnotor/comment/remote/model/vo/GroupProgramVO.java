package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;

/**
 * A lesson (video) of a group that a post or a homework can be tied to: its live status and
 * counts, the planned time, and the homework already tied to it (taskId, 0 when none).
 */
public class GroupProgramVO implements Serializable {

    private long videoId;
    private String videoName;
    private long taskId;
    private int liveStatus;
    private int liveCount;
    private int playCount;
    private String forecastStartDate;
    private String forecastEndDate;

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getForecastStartDate() {
        return forecastStartDate;
    }

    public String getForecastEndDate() {
        return forecastEndDate;
    }
}
