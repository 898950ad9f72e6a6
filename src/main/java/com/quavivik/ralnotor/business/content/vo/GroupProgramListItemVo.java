package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A lesson of a group with its live and study state.
 */
@DoNotStrip
public class GroupProgramListItemVo implements Serializable {

    private long videoId;
    private String videoName;
    private String coverUrl;
    private UserInfoVo userInfo;
    private int contentType;
    private long contentDuration;
    private int liveStatus;
    private int liveCount;
    private int playCount;
    private String forecastStartDate;
    private String forecastEndDate;
    private String liveStartDate;
    private String liveEndDate;
    private long studyTime;
    private int completeStatus;
    private int permissionSetting;
    private boolean inBoard;
    private boolean reserve;
    private boolean richStyle;

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public UserInfoVo getUserInfo() {
        return userInfo;
    }

    public int getContentType() {
        return contentType;
    }

    public long getContentDuration() {
        return contentDuration;
    }

    public void setContentDuration(long contentDuration) {
        this.contentDuration = contentDuration;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public int getPlayCount() {
        return playCount;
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

    public String getLiveStartDate() {
        return liveStartDate;
    }

    public String getLiveEndDate() {
        return liveEndDate;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public boolean isInBoard() {
        return inBoard;
    }

    public void setInBoard(boolean inBoard) {
        this.inBoard = inBoard;
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    public void setRichStyle(boolean richStyle) {
        this.richStyle = richStyle;
    }

    public boolean isPublic() {
        return permissionSetting == ContentListItemVo.PERMISSION_SETTING_PUBLIC;
    }

    /** Only complete status 1 is completed. */
    public boolean isStudyCompleted() {
        return completeStatus == ContentListItemVo.PROGRAM_STUDY_COMPLETED;
    }
}
