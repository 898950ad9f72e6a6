package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class GroupTopicVo implements Serializable {

    private String rNickName;
    private String userName;
    private String nickName;
    private long createTime;
    private String title;
    private String coverUrl;
    private String threadId;
    private String url;
    private String content;
    private int type;
    private String exerciseId;
    private int questionNum;
    private long estimatedTime;
    private long startTime;
    private long endTime;
    private com.quavivik.ralnotor.model.business.UserInfoVo topicUser;

    public String getrNickName() {
        return rNickName;
    }

    public void setrNickName(String rNickName) {
        this.rNickName = rNickName;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public long getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(long estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public com.quavivik.ralnotor.model.business.UserInfoVo getTopicUser() {
        return topicUser;
    }

    public void setTopicUser(com.quavivik.ralnotor.model.business.UserInfoVo topicUser) {
        this.topicUser = topicUser;
    }
}
