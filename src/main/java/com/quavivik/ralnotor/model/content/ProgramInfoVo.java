package com.quavivik.ralnotor.model.content;

import java.io.Serializable;

public class ProgramInfoVo implements Serializable {

    private String videoName;
    private int createUserId;
    private int liveStatus;
    private String videoId;
    private boolean inLive;
    private long coursewareId;
    private String coverUrl;
    private String forecastStartDate;
    private String forecastEndDate;
    private int reviewStatus;
    private boolean videoDeleted;
    private int permissionSetting;
    private boolean reserve;
    private int deleteStatus;
    private String userSign;
    private String tenantId;
    private String videoCut;
    private boolean oCSAvailable;
    private String hlsUrl;
    private String videoUrl;
    private String liveStatusDesc;
    private int playCount;
    private long exerciseId;
    private int reserveCount;
    private int liveNum;
    private String liveStartDate;
    private com.quavivik.ralnotor.model.business.RichTextVo intro;
    @com.google.gson.annotations.SerializedName("public")
    private boolean publicValue;
    private String exerciseName;
    private String videoCategory;
    private int groupId;
    private int ocsStatus;
    private String ocsOfflineUrl;
    private int videoType;
    private int blockStatus;
    private boolean trial;
    private boolean trialAll;
    private int trialDuration;
    private String introStr;
    private int auditStatus;
    private int userIdentity;
    private int powerCode;
    private boolean hideRecommend;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isInLive() {
        return inLive;
    }

    public void setInLive(boolean inLive) {
        this.inLive = inLive;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getForecastStartDate() {
        return forecastStartDate;
    }

    public void setForecastStartDate(String forecastStartDate) {
        this.forecastStartDate = forecastStartDate;
    }

    public String getForecastEndDate() {
        return forecastEndDate;
    }

    public void setForecastEndDate(String forecastEndDate) {
        this.forecastEndDate = forecastEndDate;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public boolean isVideoDeleted() {
        return videoDeleted;
    }

    public void setVideoDeleted(boolean videoDeleted) {
        this.videoDeleted = videoDeleted;
    }

    public int getPermissionSetting() {
        return permissionSetting;
    }

    public void setPermissionSetting(int permissionSetting) {
        this.permissionSetting = permissionSetting;
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getVideoCut() {
        return videoCut;
    }

    public void setVideoCut(String videoCut) {
        this.videoCut = videoCut;
    }

    public boolean isOCSAvailable() {
        return oCSAvailable;
    }

    public void setOCSAvailable(boolean oCSAvailable) {
        this.oCSAvailable = oCSAvailable;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLiveStatusDesc() {
        return liveStatusDesc;
    }

    public void setLiveStatusDesc(String liveStatusDesc) {
        this.liveStatusDesc = liveStatusDesc;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public String getLiveStartDate() {
        return liveStartDate;
    }

    public void setLiveStartDate(String liveStartDate) {
        this.liveStartDate = liveStartDate;
    }

    public com.quavivik.ralnotor.model.business.RichTextVo getIntro() {
        return intro;
    }

    public void setIntro(com.quavivik.ralnotor.model.business.RichTextVo intro) {
        this.intro = intro;
    }

    public boolean isPublic() {
        return publicValue;
    }

    public void setPublic(boolean publicValue) {
        this.publicValue = publicValue;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public void setVideoCategory(String videoCategory) {
        this.videoCategory = videoCategory;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getOcsStatus() {
        return ocsStatus;
    }

    public void setOcsStatus(int ocsStatus) {
        this.ocsStatus = ocsStatus;
    }

    public String getOcsOfflineUrl() {
        return ocsOfflineUrl;
    }

    public void setOcsOfflineUrl(String ocsOfflineUrl) {
        this.ocsOfflineUrl = ocsOfflineUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public boolean isTrialAll() {
        return trialAll;
    }

    public void setTrialAll(boolean trialAll) {
        this.trialAll = trialAll;
    }

    public int getTrialDuration() {
        return trialDuration;
    }

    public void setTrialDuration(int trialDuration) {
        this.trialDuration = trialDuration;
    }

    public String getIntroStr() {
        return introStr;
    }

    public void setIntroStr(String introStr) {
        this.introStr = introStr;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getPowerCode() {
        return powerCode;
    }

    public void setPowerCode(int powerCode) {
        this.powerCode = powerCode;
    }

    public boolean isHideRecommend() {
        return hideRecommend;
    }

    public void setHideRecommend(boolean hideRecommend) {
        this.hideRecommend = hideRecommend;
    }
}
