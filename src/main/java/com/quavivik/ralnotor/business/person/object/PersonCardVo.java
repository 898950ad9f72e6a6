/*
 * Serializable profile card for one user that Gson fills from JSON through the SerializedName
 * keys. It holds the user's identity, avatar, follow counts, relation status, live alert flag,
 * video counts, label list and medal list. isSeller has no SerializedName, so Gson matches it by
 * the field name itself. isFollowed checks relationStatus against the RELATION_STATUS constants.
 */
package com.quavivik.ralnotor.business.person.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.MedalTypeList;
import com.quavivik.ralnotor.model.TeacherLabelVo;

import java.io.Serializable;
import java.util.List;

@DoNotStrip
public class PersonCardVo implements Serializable {

    /**
     * JSON keys come from the annotations, not from the m-prefixed field names, so renaming a
     * field leaves the JSON format unchanged.
     */
    @SerializedName("userId")
    private int mUserId;
    @SerializedName("userName")
    private String mUserName;
    @SerializedName("nickName")
    private String mNickName;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("meFollowedCount")
    private int mMeFollowedCount;
    @SerializedName("followedMeCount")
    private int mFollowedMeCount;
    @SerializedName("relationStatus")
    private int mRelationStatus;
    /**
     * Stays false when the JSON lacks this key, because Gson builds the object through its
     * implicit no-argument constructor, which runs this initializer.
     */
    @SerializedName("isOpenLiveAlert")
    private boolean mIsOpenLiveAlert = false;
    @SerializedName("feedVideoCount")
    private int mFeedVideoCount;
    @SerializedName("videoCount")
    private int mVideoCount;

    /**
     * Gson reads and writes this field under the key isSeller.
     */
    @Expose
    private boolean isSeller;

    @SerializedName("labelList")
    private java.util.List<TeacherLabelVo> labelList;

    /**
     * Null when the JSON has no medalTypeList key; callers must check before iterating.
     */
    @SerializedName("medalTypeList")
    private List<MedalTypeList> medalTypeList;

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public int getMeFollowedCount() {
        return mMeFollowedCount;
    }

    public void setMeFollowedCount(int meFollowedCount) {
        mMeFollowedCount = meFollowedCount;
    }

    public int getFollowedMeCount() {
        return mFollowedMeCount;
    }

    public void setFollowedMeCount(int followedMeCount) {
        mFollowedMeCount = followedMeCount;
    }

    public int getRelationStatus() {
        return mRelationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        mRelationStatus = relationStatus;
    }

    /**
     * True only for 1 (followed) and 3 (mutual). Values -1, 0 and 2 give false, so a user who only
     * follows me counts as not followed.
     */
    public boolean isFollowed() {
        return mRelationStatus == RELATION_STATUS_FOLLOWED || mRelationStatus == RELATION_STATUS_FOLLOWED_MUTUAL;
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

    public boolean isOpenLiveAlert() {
        return mIsOpenLiveAlert;
    }

    public void setIsOpenLiveAlert(boolean isOpenLiveAlert) {
        this.mIsOpenLiveAlert = isOpenLiveAlert;
    }

    public int getFeedVideoCount() {
        return mFeedVideoCount;
    }

    public void setFeedVideoCount(int feedVideoCount) {
        this.mFeedVideoCount = feedVideoCount;
    }

    public int getVideoCount() {
        return mVideoCount;
    }

    /**
     * The parameter has the same name as the field, so only the this prefix makes the assignment
     * reach the field.
     */
    public void setVideoCount(int mVideoCount) {
        this.mVideoCount = mVideoCount;
    }

    public java.util.List<TeacherLabelVo> getLabelList() {
        return labelList;
    }

    public void setLabelList(java.util.List<TeacherLabelVo> labelList) {
        this.labelList = labelList;
    }

    public boolean isSeller() {
        return isSeller;
    }

    public void setSeller(boolean seller) {
        isSeller = seller;
    }

    public List<MedalTypeList> getMedalTypeList() {
        return medalTypeList;
    }

    public void setMedalTypeList(List<MedalTypeList> medalTypeList) {
        this.medalTypeList = medalTypeList;
    }
}
