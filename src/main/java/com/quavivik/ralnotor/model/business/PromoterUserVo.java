/*
 * Describes one user's promoter application. It holds identity and contact fields, the requested
 * promoter type and product, the current status, the monthly order count, the level and the start
 * time. Each field is bound by @SerializedName to a fixed JSON key, so renaming a Java field
 * leaves the wire format unchanged. It is Serializable, and toString prints most fields on one
 * line.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

// com.quavivik.ralnotor.model.business.PromoterUserVo
@DoNotStrip
public class PromoterUserVo implements Serializable {

    /**
     * This value is fixed so that saved instances keep deserializing. Changing it makes reading
     * them back throw InvalidClassException.
     */
    private static final long serialVersionUID = 5559805705589204655L;

    /** applyStatus == 1，审核中，applyStatus == 3申请成为此类型推广员失败，
     * applyStatus == 4，申请成为此类型推广员成功*/
    public static final int APPLY_STATUS_APPLYING = 1;

    /** 用户Id */
    @SerializedName("userId")
    private long userId;

    /** 用户登陆名 */
    @SerializedName("userName")
    private String userName;

    /** 用户名 */
    @SerializedName("nickName")
    private String nickName;

    /** 手机号 */
    @SerializedName("mobile")
    private String mobile;

    /** 头像 */
    @SerializedName("avatar")
    private String avatar;

    /** 申请的推广员类型,0-代表申请所有类型推广员，1.咨询员，2招生员，3.亿级推广员，4.千万级推广员，5.百万级推广员 6.十万级推广员 7.班主任*/
    @SerializedName("applyType")
    private int applyType;

    /** 申请状态*/
    @SerializedName("applyStatus")
    private int applyStatus;

    /** 每月订单数*/
    @SerializedName("monthOrderCount")
    private int monthOrderCount;

    /** 级别*/
    @SerializedName("userLevel")
    private int userLevel;

    /** 申请时间*/
    @SerializedName("beginTime")
    private String beginTime;

    /** 申请id*/
    @SerializedName("applyId")
    private long applyId;

    /** 申请做哪个产品的推广（1 RalnoTor，2 上啊班，3 小学奥数，）*/
    @SerializedName("promotersType")
    private int promotersType;

    /** 微信Id*/
    @SerializedName("wechatName")
    private String wechatName;

    /** 是否新申请*/
    @SerializedName("isNew")
    private boolean isNew;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Per the field comment, 0 means every promoter type. Gson also leaves 0 when applyType is
     * missing from the JSON, so an absent key reads as a request for all types.
     */
    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    /**
     * Only status 1 has a named constant, APPLY_STATUS_APPLYING; the codes 3 and 4 from its
     * comment have none. The unset default 0 is none of the listed codes.
     */
    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getMonthOrderCount() {
        return monthOrderCount;
    }

    public void setMonthOrderCount(int monthOrderCount) {
        this.monthOrderCount = monthOrderCount;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Returns the raw string from the JSON; nothing in this class parses it or checks its format.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    /**
     * The listed codes start at 1, so the default 0 left by a missing key matches no product.
     */
    public int getPromotersType() {
        return promotersType;
    }

    public void setPromotersType(int promotersType) {
        this.promotersType = promotersType;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Prints every field except wechatName and isNew. A field added later appears only if it is
     * appended here.
     */
    @Override
    public String toString() {
        return "PromoterUserVo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", applyType=" + applyType +
                ", applyStatus=" + applyStatus +
                ", monthOrderCount=" + monthOrderCount +
                ", userLevel=" + userLevel +
                ", beginTime='" + beginTime + '\'' +
                ", applyId=" + applyId +
                ", promotersType=" + promotersType +
                '}';
    }
}
