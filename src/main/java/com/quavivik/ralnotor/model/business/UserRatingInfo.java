package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class UserRatingInfo implements Serializable {

    private String videoId;
    private long ratingUserId;
    private String ratingContent;
    private String updateTime;
    private float stars;
    private String createTime;
    private boolean stick;
    private String ratingNickName;
    private String ratingUserName;
    private String ratingUserAvatar;
    private String replyContent;
    private long replyUserId;
    private String replyTime;
    private java.util.List<RatingTagInfo> tags;
    private long videoUserId;
    private String videoName;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getRatingUserId() {
        return ratingUserId;
    }

    public void setRatingUserId(long ratingUserId) {
        this.ratingUserId = ratingUserId;
    }

    public String getRatingContent() {
        return ratingContent;
    }

    public void setRatingContent(String ratingContent) {
        this.ratingContent = ratingContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public String getRatingNickName() {
        return ratingNickName;
    }

    public void setRatingNickName(String ratingNickName) {
        this.ratingNickName = ratingNickName;
    }

    public String getRatingUserName() {
        return ratingUserName;
    }

    public void setRatingUserName(String ratingUserName) {
        this.ratingUserName = ratingUserName;
    }

    public String getRatingUserAvatar() {
        return ratingUserAvatar;
    }

    public void setRatingUserAvatar(String ratingUserAvatar) {
        this.ratingUserAvatar = ratingUserAvatar;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public java.util.List<RatingTagInfo> getTags() {
        return tags;
    }

    public void setTags(java.util.List<RatingTagInfo> tags) {
        this.tags = tags;
    }

    public long getVideoUserId() {
        return videoUserId;
    }

    public void setVideoUserId(long videoUserId) {
        this.videoUserId = videoUserId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
