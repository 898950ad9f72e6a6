/*
 * Serializable user card that Gson parses from JSON through the SerializedName keys. It holds much
 * the same profile fields as PersonCardVo but with a long user id. In place of a seller flag it
 * nests a SellerInfo object with business type, auth and sign flags, seller id and summary.
 * isFollowed compares relationStatus with this class's own RELATION_STATUS constants, which repeat
 * the values in PersonCardVo.
 */
package com.quavivik.ralnotor.business.person.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.model.TeacherLabelVo;

import java.io.Serializable;
import java.util.List;

public class UserCardInfoVo implements Serializable {
    /**
     * A long here, so copying it into an int field such as PersonCardVo's needs a cast, which
     * drops the high bits of large ids.
     */
    @SerializedName("userId")
    private long userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("meFollowedCount")
    private int meFollowedCount;

    @SerializedName("followedMeCount")
    private int followedMeCount;

    @SerializedName("relationStatus")
    private int relationStatus;

    /**
     * Nested object under the sellerInfo key. It is null when the JSON has no such key, so check
     * it before reading its fields.
     */
    @SerializedName("sellerInfo")
    private SellerInfo sellerInfo;

    @SerializedName("feedVideoCount")
    private int feedVideoCount;

    @SerializedName("videoCount")
    private int videoCount;

    /**
     * Null when the labelList key is absent.
     */
    @SerializedName("labelList")
    private java.util.List<TeacherLabelVo> labelList;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFeedVideoCount() {
        return feedVideoCount;
    }

    public void setFeedVideoCount(int feedVideoCount) {
        this.feedVideoCount = feedVideoCount;
    }

    public int getFollowedMeCount() {
        return followedMeCount;
    }

    public void setFollowedMeCount(int followedMeCount) {
        this.followedMeCount = followedMeCount;
    }

    public int getMeFollowedCount() {
        return meFollowedCount;
    }

    public void setMeFollowedCount(int meFollowedCount) {
        this.meFollowedCount = meFollowedCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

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

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public java.util.List<TeacherLabelVo> getLabelList() {
        return labelList;
    }

    public void setLabelList(java.util.List<TeacherLabelVo> labelList) {
        this.labelList = labelList;
    }

    /**
     * Follows the same rule as PersonCardVo: only 1 and 3 count. For example, a relationStatus of
     * 2 returns false.
     */
    public boolean isFollowed() {
        return relationStatus == RELATION_STATUS_FOLLOWED || relationStatus == RELATION_STATUS_FOLLOWED_MUTUAL;
    }

    /**
     * Static, so Gson can build it without an outer instance. It is Serializable because the outer
     * card, when serialized, writes it as a field.
     */
    public static class SellerInfo implements Serializable {
        @SerializedName("businessType")
        private int businessType;
        @SerializedName("isAuth")
        private boolean isAuth;
        @SerializedName("isSign")
        private boolean isSign;
        /**
         * A long, matching the outer userId.
         */
        @SerializedName("sellerId")
        private long sellerId;
        @SerializedName("summary")
        private String summary;

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public boolean isAuth() {
            return isAuth;
        }

        public void setAuth(boolean auth) {
            isAuth = auth;
        }

        public boolean isSign() {
            return isSign;
        }

        public void setSign(boolean sign) {
            isSign = sign;
        }

        public long getSellerId() {
            return sellerId;
        }

        public void setSellerId(long sellerId) {
            this.sellerId = sellerId;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    //自己
    public static final int RELATION_STATUS_MYSELF = -1;
    //无关注
    public static final int RELATION_STATUS_NONE = 0;
    //已关注
    public static final int RELATION_STATUS_FOLLOWED = 1;
    //被关注
    public static final int RELATION_STATUS_FOLLOWED_ME = 2;
    //互相关注
    public static final int RELATION_STATUS_FOLLOWED_MUTUAL = 3;
}
