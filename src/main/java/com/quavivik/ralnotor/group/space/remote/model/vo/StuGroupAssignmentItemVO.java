package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A group of a student's assignment list: its counts and its latest tasks.
 */
public class StuGroupAssignmentItemVO implements Serializable {

    private long businessId;
    private BusinessInfoBean businessInfo;
    private int finishCount;
    private int unfinishCount;
    private int evaluateCount;
    private List<TaskListBean> taskList;

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public BusinessInfoBean getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfoBean businessInfo) {
        this.businessInfo = businessInfo;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getUnfinishCount() {
        return unfinishCount;
    }

    public void setUnfinishCount(int unfinishCount) {
        this.unfinishCount = unfinishCount;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListBean> taskList) {
        this.taskList = taskList;
    }

    /**
     * The group: its avatar and name, whether it is private ("1") and charged (1).
     */
    public static class BusinessInfoBean implements Serializable {
        private String avatar;
        private String groupName;
        private String openType;
        private int isCharge;

        public String getAvatar() {
            return avatar;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getOpenType() {
            return openType;
        }

        public int isCharge() {
            return isCharge;
        }
    }

    /**
     * One task of the group.
     */
    public static class TaskListBean implements Serializable {
        private long taskId;
        private String taskTitle;
        private SourceInfoVo sourceInfo;
        private String createdTime;
        private int finishCount;

        public long getTaskId() {
            return taskId;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public SourceInfoVo getSourceInfo() {
            return sourceInfo;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getFinishCount() {
            return finishCount;
        }
    }
}
