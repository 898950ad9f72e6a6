package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * One assignment in a student's list, with where it came from and how far the student is.
 * The list's first item also carries the counts that its header shows.
 */
public class StuAssignmentItemVO implements Serializable {

    private long taskId;
    private int type;
    private String taskTitle;
    private String url;
    private String groupName;
    private GroupInfoVo businessInfo;
    private SourceInfoVo sourceInfo;
    private String createdTime;
    private long finishCommentId;
    private int evaluateStatus;
    private int finishCount;
    private int waitingCount;
    private int completelyCount;
    private int commentCount;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public GroupInfoVo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(GroupInfoVo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public SourceInfoVo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfoVo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getFinishCommentId() {
        return finishCommentId;
    }

    public void setFinishCommentId(long finishCommentId) {
        this.finishCommentId = finishCommentId;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getWaitingCount() {
        return waitingCount;
    }

    public void setWaitingCount(int waitingCount) {
        this.waitingCount = waitingCount;
    }

    public int getCompletelyCount() {
        return completelyCount;
    }

    public void setCompletelyCount(int completelyCount) {
        this.completelyCount = completelyCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
