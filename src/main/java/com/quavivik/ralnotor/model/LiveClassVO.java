package com.quavivik.ralnotor.model;

import java.io.Serializable;

/**
 * 直播课程.
 * 
 */
public class LiveClassVO implements Serializable {
    /**
     * Fixed serial version, so stored instances keep reading back while it stays unchanged.
     */
    private static final long serialVersionUID = -362023582292807212L;

    /**
     * 直播时间.
     */
    private String liveTime;

    /**
     * liveTitle, liveTime and iconUrl are null until set. liveClassID, courseID and SID default to
     * 0.
     */
    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    /**
     * 直播标题.
     */
    private String liveTitle;

    /**
     * 图片路径.
     */
    private String iconUrl;

    /**
     * 直播课程id.
     */
    private int liveClassID;

    /**
     * 直播课课程id.
     */
    private int courseID;

    /**
     * The accessors keep the all-capital name as getSID and setSID.
     */
    private int SID;

    /**
     * @return the liveTime
     */
    public String getLiveTime() {
        return liveTime;
    }

    /**
     * @param liveTime
     *            the liveTime to set
     */
    public void setLiveTime(String liveTime) {
        // Stored as the given text, with no parsing or format check here.
        this.liveTime = liveTime;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * @param iconUrl
     *            the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @return the liveClassID
     */
    public int getLiveClassID() {
        return liveClassID;
    }

    /**
     * @param liveClassID
     *            the liveClassID to set
     */
    public void setLiveClassID(int liveClassID) {
        this.liveClassID = liveClassID;
    }

    /**
     * @return the courseID
     */
    public int getCourseID() {
        return courseID;
    }

    /**
     * @param courseID
     *            the courseID to set
     */
    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public int getSID() {
        return SID;
    }

    public void setSID(int sID) {
        SID = sID;
    }

}
