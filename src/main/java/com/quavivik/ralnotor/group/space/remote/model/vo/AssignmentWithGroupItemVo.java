package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * A group with the number of assignments it has, in the assignment management list.
 */
public class AssignmentWithGroupItemVo implements Serializable {

    private int businessId;
    private GroupInfoVo businessInfo;
    private int taskTotalCount;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public GroupInfoVo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(GroupInfoVo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public int getTaskTotalCount() {
        return taskTotalCount;
    }

    public void setTaskTotalCount(int taskTotalCount) {
        this.taskTotalCount = taskTotalCount;
    }
}
