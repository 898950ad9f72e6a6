package com.quavivik.ralnotor.course.common.remote.model.ocs;

import java.io.Serializable;

/**
 * The courseware sign of a lesson (contentId is the lesson id); ocsStatus 0 is a playable
 * courseware. userSign is replaced by the user's own sign before a download.
 */
public class OCSUserSignVo implements Serializable {
    private long contentId;
    private String ocsId;
    private long tenantId;
    private int ocsStatus;
    private String userSign;
    private String hlsUrl;
    private boolean showWatermark;

    public long getContentId() {
        return contentId;
    }

    public String getOcsId() {
        return ocsId;
    }

    public long getTenantId() {
        return tenantId;
    }

    public int getOcsStatus() {
        return ocsStatus;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public boolean getShowWatermark() {
        return showWatermark;
    }
}
