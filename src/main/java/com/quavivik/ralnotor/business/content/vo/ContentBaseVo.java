/*
 * Mutable bean for one programme entry: identity, creator, cover, counters, date strings, live
 * state and discovery or link data, each behind a plain getter and setter. getLiveStatusDesc is
 * the one method with logic, turning the numeric liveStatus into a short label via the STATE_
 * constants. Nothing is validated, so counts, dates and ids hold whatever the setters received.
 */
package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.business.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 节目信息 <br/>
 * 包含节目标识、名称、创建者信息 <br/>
 * 以及视频开始时间、结束时间等媒体信息 <br/>
 */
@DoNotStrip
public class ContentBaseVo {
    /**
     * 发现内容
     */
    public static final int DISCOVER_TYPE_CONTENT = 1;
    /**
     * 发现外链
     */
    public static final int DISCOVER_TYPE_LINK = 2;

    /**
     * 预告状态-预告
     */
    public static final int STATE_FORECAST = 0;
    /**
     * 预告状态-直播中
     */
    public static final int STATE_LIVE = 10;
    /**
     * 预告状态-直播结束
     */
    public static final int STATE_REVIEW = 11;
    private String contentId; // 节目标识
    private String contentName; // 节目名称
    /**
     * Holds the caller's UserBaseInfoVo reference, so changes made through it are shared with
     * whoever else holds it.
     */
    private UserBaseInfoVo userInfo; // 节目创建者信息
    private String coverUrl; // 封面
    /**
     * Counters default to 0 and accept any int, including negatives.
     */
    private int liveCount; // 直播次数
    private int reserveCount; // 预约人数
    private int playCount; // 播放人数
    /**
     * Dates here are raw strings with no parsing or format check; comparing or formatting them is
     * left to callers.
     */
    private String videoStartDate; // 视频开始时间
    private String videoEndDate; // 视频结束时间
    /**
     * startDate is separate from videoStartDate and forecastStartDate; each is set independently
     * and none is derived from another.
     */
    private String startDate; // 节目开始时间
    private String forecastStartDate; // 预告开始时间
    private String forecastEndDate; // 预告结束时间
    /**
     * Starts at -1, outside the STATE_ codes, so an entry whose status was never set gets the
     * default label from getLiveStatusDesc.
     */
    private int liveStatus = -1; //  ContentListItemVo.LIVE_STATUS_FORECAST  0 预告   10 直播中   11直播结束

    private boolean isRecommend;//是否是推荐

    /**
     * discoveryTypeId is stored as given, with no check against DISCOVER_TYPE_CONTENT (1) or
     * DISCOVER_TYPE_LINK (2); unset it is 0, which matches neither.
     */
    private int discoveryTypeId;
    private int discoverId;
    private String linkUrl;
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

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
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

    /**
     * 状态描述
     *
     * @return 直播状态对应的描述，未知状态返回空串
     */
    public String getLiveStatusDesc() {
        // Compares liveStatus with each STATE_ code: for example 10 gives live and 11 gives
        // review, while the initial -1 or any unlisted value such as 12 reaches default.
        switch (liveStatus) {
            case STATE_FORECAST:
                return "announce";
            case STATE_LIVE:
                return "live";
            case STATE_REVIEW:
                return "review";
            default:
                return "";
        }
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
