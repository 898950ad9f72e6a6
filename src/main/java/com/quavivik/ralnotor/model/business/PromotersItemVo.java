/*
 * Represents one entry in a list of promoted products. It holds a time window, invite and paying
 * counts, a share ratio, product identity and type, a promotion status and a list of
 * PromotersLevelVo entries. The tag field takes TYPE_NORMAL_DATA (1), TYPE_NO_DATA (2) or
 * TYPE_LOADING (3). tag has no @SerializedName, so Gson matches it against the JSON key tag by its
 * field name.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

// com.quavivik.ralnotor.model.business.PromotersItemVo
@DoNotStrip
public class PromotersItemVo implements Serializable {

    public static final int TYPE_NORMAL_DATA = 1;

    public static final int TYPE_NO_DATA = 2;

    public static final int TYPE_LOADING = 3;

    /**
     * The implicit no-argument constructor lets Gson run this initializer. A JSON object without a
     * tag key therefore yields tag 1, TYPE_NORMAL_DATA.
     */
    private int tag = TYPE_NORMAL_DATA;

    /** 开始时间*/
    @SerializedName("beginTime")
    private String beginTime;

    /** 结束时间*/
    @SerializedName("endTime")
    private String endTime;

    /**
     * These accessors sit above the field they use. Java resolves fields anywhere in the class
     * body, so the order has no effect.
     */
    public long getCustomPosterId() {
        return customPosterId;
    }

    public void setCustomPosterId(long customPosterId) {
        this.customPosterId = customPosterId;
    }

    /** 推广活动Id*/
    @SerializedName("customPosterId")
    private long customPosterId;

    /** 邀请总人数*/
    @SerializedName("inviteCount")
    private int inviteCount;

    /** 付费总人数*/
    @SerializedName("memberCount")
    private int memberCount;

    /** 推广员分成比例*/
    @SerializedName("price")
    private double price;

    /** 头像地址*/
    @SerializedName("productAvatar")
    private String productAvatar;

    /** 推广活动Id, 需要转成String*/
    @SerializedName("productId")
    private int productId;

    /** 活动名称*/
    @SerializedName("productName")
    private String productName;

    /** 1.课程，2.主播活动，3.节目单 4.付费知识*/
    @SerializedName("productType")
    private int productType;

    /** 真实产品id*/
    @SerializedName("realProductId")
    private long realProductId;

    @SerializedName("promotersLevel")
    private List<PromotersLevelVo> promotersLevel;

    /** 申请推广状态  0：不显示  1：申请推广  2：推广码*/
    @SerializedName("promoteStatus")
    private int promoteStatus;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductAvatar() {
        return productAvatar;
    }

    public void setProductAvatar(String productAvatar) {
        this.productAvatar = productAvatar;
    }

    /**
     * productId is an int, while realProductId is a long. This getter returns the raw int, so any
     * conversion to String, as the field comment asks, is left to the caller.
     */
    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Returns the list as Gson built it, or null when the JSON has no promotersLevel key. The
     * stored reference itself is returned, so changes made to the list show in this object.
     */
    public List<PromotersLevelVo> getPromotersLevel() {
        return promotersLevel;
    }

    public void setPromotersLevel(List<PromotersLevelVo> promotersLevel) {
        this.promotersLevel = promotersLevel;
    }

    /**
     * Per the field comment, 0 hides the entry, 1 offers to apply and 2 shows a code. A missing
     * key leaves 0.
     */
    public int getPromoteStatus() {
        return promoteStatus;
    }

    public void setPromoteStatus(int promoteStatus) {
        this.promoteStatus = promoteStatus;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getRealProductId() {
        return realProductId;
    }

    public void setRealProductId(long realProductId) {
        this.realProductId = realProductId;
    }
}
