package com.quavivik.ralnotor.model.content;

import java.io.Serializable;

/** The task (assignment) of a program: its id (above 0 when there is one), name and page. */
public class TaskInfoVo implements Serializable {

    private long taskId;
    private String taskName;
    private String url;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
