/*
 * Holds a single content item, which is either a video or a link, as a plain bean. The state
 * constants give meaning to liveStatus, and the discover-type constants give meaning to
 * discoveryTypeId. getLiveStatusDesc is the only method that derives a value: it maps liveStatus
 * to a short text label.
 */
package com.quavivik.ralnotor.module.content.vo;

import com.quavivik.ralnotor.module.person.object.UserBaseInfoVo;

/**
 * 公共视频（可复用）
 */
public class ContentBaseVo {

    /**
     * The allowed values for liveStatus: forecast 0, live 10, review 11. A new item starts at -1,
     * which matches none of them.
     */
    public final static int STATE_FORECAST = 0;
    public final static int STATE_LIVE = 10;
    public final static int STATE_REVIEW = 11;

    /** 1：视频  2：链接*/
    public final static int DISCOVER_TYPE_CONTENT = 1;
    /**
     * The allowed values for discoveryTypeId. The setter does not check them, so any int can be
     * stored.
     */
    public final static int DISCOVER_TYPE_LINK = 2;

    /** 预览视频ID */
    private String contentId;

    /** 视频名称 */
    private String contentName;

    /** 视频图片 */
    private String coverUrl;

    /**  预览开始时间 */
    private String videoStartDate;

    /** 预览结束时间 */
    private String videoEndDate;

    /** 直播预告开始时间 */
    private String forecastStartDate;

    /** 直播预告结束时间 */
    private String forecastEndDate;

    /** 直播状态 0：等待直播 10：直播中 11：回顾 */
    private int liveStatus = -1;

    /** 教室人数 */
    private int liveCount;

    /** 预约人数 */
    private int reserveCount;

    /** 播放次数 */
    private int playCount;

    /** 是否需要加印戳 */
    private boolean isRecommend;

    /** 发布者信息 */
    private UserBaseInfoVo userInfo;

    /** 1:视频  2：链接 */
    private int discoveryTypeId;

    /** 视频或者链接ID */
    private int discoverId;

    /** 链接URL */
    private String linkUrl;

    /**
     * Stored and returned unchanged; no other code in this class reads it.
     */
    private int pageId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoStartDate() {
        return videoStartDate;
    }

    public void setVideoStartDate(String videoStartDate) {
        this.videoStartDate = videoStartDate;
    }

    public String getVideoEndDate() {
        return videoEndDate;
    }

    public void setVideoEndDate(String videoEndDate) {
        this.videoEndDate = videoEndDate;
    }

    public String getForecastStartDate() {
        return forecastStartDate;
    }

    public void setForecastStartDate(String forecastStartDate) {
        this.forecastStartDate = forecastStartDate;
    }

    public String getForecastEndDate() {
        return forecastEndDate;
    }

    public void setForecastEndDate(String forecastEndDate) {
        this.forecastEndDate = forecastEndDate;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    /**
     * No range check is done. A value outside 0, 10 and 11 is kept and later gives an empty label
     * from getLiveStatusDesc.
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * The getter is named isRecommend while the setter is setRecommend, so bean-style tools that
     * pair them by name see the property as "recommend".
     */
    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public UserBaseInfoVo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBaseInfoVo userInfo) {
        this.userInfo = userInfo;
    }

    public int getDiscoveryTypeId() {
        return discoveryTypeId;
    }

    public void setDiscoveryTypeId(int discoveryTypeId) {
        this.discoveryTypeId = discoveryTypeId;
    }

    public int getDiscoverId() {
        return discoverId;
    }

    public void setDiscoverId(int discoverId) {
        this.discoverId = discoverId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Maps liveStatus to a label. For example, 10 gives "live", 11 gives "review" and 0 gives
     * "announce". The unset default of -1, or any other value, gives "".
     */
    public String getLiveStatusDesc() {
        switch (liveStatus) {
            case STATE_LIVE:
                return "live";
            case STATE_REVIEW:
                return "review";
            case STATE_FORECAST:
                return "announce";
            default:
                return "";
        }
    }
}
