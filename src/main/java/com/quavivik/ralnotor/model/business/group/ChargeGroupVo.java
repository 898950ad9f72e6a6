package com.quavivik.ralnotor.model.business.group;

import java.io.Serializable;

public class ChargeGroupVo implements Serializable {

    private FissionActivityVo activityVo;
    private FissionActivityPopupInfoVo activityPopupInfo;
    private long groupId;
    private String price;
    private String name;
    private String pageUrl;
    private String avatar;
    private String initSupervisePrice;
    private int memberCount;
    private boolean canSet;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The price the group started at, before the current one. */
    public String getInitSupervisePrice() {
        return initSupervisePrice;
    }

    public void setInitSupervisePrice(String initSupervisePrice) {
        this.initSupervisePrice = initSupervisePrice;
    }

    /** Whether the current price is still the initial one (no initial price counts as the same). */
    public boolean isInitNowPriceSame() {
        if (initSupervisePrice == null || initSupervisePrice.trim().isEmpty()) {
            return true;
        }
        try {
            return price != null && Double.parseDouble(price.trim()) == Double.parseDouble(initSupervisePrice.trim());
        } catch (NumberFormatException e) {
            return initSupervisePrice.equals(price);
        }
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /** Whether the user may set up a fission activity for this group. */
    public boolean isCanSet() {
        return canSet;
    }

    public void setCanSet(boolean canSet) {
        this.canSet = canSet;
    }
}
