package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * A programme of a group with its newest lessons, once they were requested.
 */
@DoNotStrip
public class GroupProgramItemVo implements Serializable {

    private long seriesId;
    private String seriesName;
    private String seriesDesc;
    private String coverUrl;
    private int groupId;
    private UserInfoVo createUserInfo;
    private int videoCount;
    private int subscribeCount;
    private String updateTime;
    private int openType;
    private boolean hasSubscribe;
    private List<LatestProgramItemVo> latestProgramItemVoList;
    private boolean hasRequestedLatestProgram;

    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        this.seriesDesc = seriesDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public UserInfoVo getCreateUserInfo() {
        return createUserInfo;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getOpenType() {
        return openType;
    }

    public boolean isHasSubscribe() {
        return hasSubscribe;
    }

    public void setHasSubscribe(boolean hasSubscribe) {
        this.hasSubscribe = hasSubscribe;
    }

    public List<LatestProgramItemVo> getLatestProgramItemVoList() {
        return latestProgramItemVoList;
    }

    public void setLatestProgramItemVoList(List<LatestProgramItemVo> latestProgramItemVoList) {
        this.latestProgramItemVoList = latestProgramItemVoList;
    }

    public boolean isHasRequestedLatestProgram() {
        return hasRequestedLatestProgram;
    }

    public void setHasRequestedLatestProgram(boolean hasRequestedLatestProgram) {
        this.hasRequestedLatestProgram = hasRequestedLatestProgram;
    }
}
