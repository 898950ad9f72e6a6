package com.quavivik.ralnotor.model.search;

import java.io.Serializable;

public class GroupPropertyVo implements Serializable {

    private long groupId;
    private String groupName;
    private double price;
    private double maxPrice;
    private int verifyType;
    @com.google.gson.annotations.SerializedName("public")
    private int publicValue;
    private int isCharge;
    private int maxLimitMember;
    // the group's banner picture, shown instead of its avatar when there is one
    private String bannerImg;
    private String avatar;
    // 1 when the group is open to join
    private int openType;
    private String categoryName;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getPublic() {
        return publicValue;
    }

    public void setPublic(int publicValue) {
        this.publicValue = publicValue;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getMaxLimitMember() {
        return maxLimitMember;
    }

    public void setMaxLimitMember(int maxLimitMember) {
        this.maxLimitMember = maxLimitMember;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
