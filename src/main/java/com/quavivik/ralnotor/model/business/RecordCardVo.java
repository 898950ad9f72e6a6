package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class RecordCardVo implements Serializable {

    private String rNickName;
    private String schemaUrl;
    private String userName;
    private String nickName;
    private long createTime;
    private String title;
    private String name;
    private String coverUrl;
    private String copyContent;
    private String reivewUrl;
    private String timePeriod;
    private int liveType;
    private String liveCount;
    private String content;
    private String url;
    private com.quavivik.ralnotor.model.business.UserInfoVo recordUser;

    public String getrNickName() {
        return rNickName;
    }

    public void setrNickName(String rNickName) {
        this.rNickName = rNickName;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCopyContent() {
        return copyContent;
    }

    public void setCopyContent(String copyContent) {
        this.copyContent = copyContent;
    }

    public String getReivewUrl() {
        return reivewUrl;
    }

    public void setReivewUrl(String reivewUrl) {
        this.reivewUrl = reivewUrl;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(String liveCount) {
        this.liveCount = liveCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public com.quavivik.ralnotor.model.business.UserInfoVo getRecordUser() {
        return recordUser;
    }

    public void setRecordUser(com.quavivik.ralnotor.model.business.UserInfoVo recordUser) {
        this.recordUser = recordUser;
    }
}
