package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * One of the newest lessons of a programme.
 */
@DoNotStrip
public class LatestProgramItemVo implements Serializable {

    private long videoId;
    private String videoName;
    private int contentType;
    private int liveStatus;
    private boolean show;

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getContentType() {
        return contentType;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public boolean isShow() {
        return show;
    }
}
