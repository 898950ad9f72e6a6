package com.quavivik.ralnotor.model.business.group;

import java.io.Serializable;

public class ChargeGroupVo implements Serializable {

    private FissionActivityVo activityVo;
    private FissionActivityPopupInfoVo activityPopupInfo;
    private long groupId;
    private String price;
    private String name;
    private String pageUrl;

    public FissionActivityVo getActivityVo() {
        return activityVo;
    }

    public void setActivityVo(FissionActivityVo activityVo) {
        this.activityVo = activityVo;
    }

    public FissionActivityPopupInfoVo getActivityPopupInfo() {
        return activityPopupInfo;
    }

    public void setActivityPopupInfo(FissionActivityPopupInfoVo activityPopupInfo) {
        this.activityPopupInfo = activityPopupInfo;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
