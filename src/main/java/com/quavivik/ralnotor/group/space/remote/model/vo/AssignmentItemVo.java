package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * One assignment in a teacher's list.
 */
public class AssignmentItemVo implements Serializable {

    private long taskId;
    private long businessId;
    private int taskType;
    private String taskTitle;
    private int sourceType;
    private SourceInfoVo sourceInfo;
    private GroupInfoVo businessInfo;
    private String publishTime;
    private boolean published;
    private int finishCount;
    private int initJoinCount;
    private int currentJoinCount;
    private boolean callEnable;
    private int callStatus;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public SourceInfoVo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfoVo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public GroupInfoVo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(GroupInfoVo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    /** The publish state as the editor's ArticleEditVO gives it: 0 published, 1 draft. */
    public int getPublishStatus() {
        return published ? 0 : 1;
    }

    public void setPublishStatus(int publishStatus) {
        this.published = publishStatus == 0;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getInitJoinCount() {
        return initJoinCount;
    }

    public void setInitJoinCount(int initJoinCount) {
        this.initJoinCount = initJoinCount;
    }

    public int getCurrentJoinCount() {
        return currentJoinCount;
    }

    public void setCurrentJoinCount(int currentJoinCount) {
        this.currentJoinCount = currentJoinCount;
    }

    public boolean isCallEnable() {
        return callEnable;
    }

    public void setCallEnable(boolean callEnable) {
        this.callEnable = callEnable;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }
}
