package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * How often an assignment was urged, and when it was published.
 */
public class AssignmentCallInfoVo implements Serializable {

    private boolean pushStatus;
    private int callCount;
    private String createdTime;

    public boolean isPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
