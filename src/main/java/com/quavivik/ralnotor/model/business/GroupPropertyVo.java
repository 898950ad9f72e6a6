package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

/**
 * A group's sale properties: its price range, verify type, whether it is public and charged, its
 * member limit, and the limits of its price edits (superviseInfo).
 */
public class GroupPropertyVo implements Serializable {

    private long groupId;
    private String groupName;
    private double price;
    private double maxPrice;
    private int verifyType;
    private int isPublic;
    private int isCharge;
    private int maxLimitMember;
    private SuperviseInfo superviseInfo;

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

    /** 1 when the group can be found by search. */
    public int isPublic() {
        return isPublic;
    }

    public void setPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    /** 1 for a charged group. */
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

    public SuperviseInfo getSuperviseInfo() {
        return superviseInfo;
    }

    public void setSuperviseInfo(SuperviseInfo superviseInfo) {
        this.superviseInfo = superviseInfo;
    }

    /**
     * How often the group's price was edited and may be edited, and why editing is stopped.
     */
    public static class SuperviseInfo implements Serializable {

        private int editPriceCount;
        private int maxPriceCount;
        private String reason;

        public int getEditPriceCount() {
            return editPriceCount;
        }

        public void setEditPriceCount(int editPriceCount) {
            this.editPriceCount = editPriceCount;
        }

        public int getMaxPriceCount() {
            return maxPriceCount;
        }

        public void setMaxPriceCount(int maxPriceCount) {
            this.maxPriceCount = maxPriceCount;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
