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
}
