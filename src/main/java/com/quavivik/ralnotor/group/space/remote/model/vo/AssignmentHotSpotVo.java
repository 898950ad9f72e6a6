package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * The red dots of the assignment pages: a status of 1 means there is something new to see.
 */
public class AssignmentHotSpotVo implements Serializable {

    private int manageTaskStatus;
    private int taskStatus;

    public int getManageTaskStatus() {
        return manageTaskStatus;
    }

    public void setManageTaskStatus(int manageTaskStatus) {
        this.manageTaskStatus = manageTaskStatus;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
