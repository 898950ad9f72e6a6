package com.quavivik.ralnotor.content.ui.record.remote.vo;

import java.io.Serializable;

/**
 * 课程（小组）浏览记录的一行：小组信息、浏览时间（服务端时区）、浏览时的价格、当前价格与降价金额
 */
public class CourseBrowseRecordVo implements Serializable {

    private long groupId;
    private String groupName;
    private String bannerImage;
    private String avatar;
    private boolean live;
    private boolean charge;
    private String createdTime;
    private float browsePrice;
    private float currentPrice;
    private float cutPrice;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isCharge_2() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public float getBrowsePrice() {
        return browsePrice;
    }

    public void setBrowsePrice(float browsePrice) {
        this.browsePrice = browsePrice;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public float getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(float cutPrice) {
        this.cutPrice = cutPrice;
    }
}
