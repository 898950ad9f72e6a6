package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * How many assignments a group has.
 */
public class AssignmentCountVO implements Serializable {

    private int taskCount;
    private int businessType;
    private long businessId;

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }
}
