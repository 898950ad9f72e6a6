package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class CourseDownloadStatusVO implements Serializable {

    private String courseCode;
    private String ocsLessonID;
    private int downLoadStatus;
    private String downLoadProgress;

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getOcsLessonID() {
        return ocsLessonID;
    }

    public void setOcsLessonID(String ocsLessonID) {
        this.ocsLessonID = ocsLessonID;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public String getDownLoadProgress() {
        return downLoadProgress;
    }

    public void setDownLoadProgress(String downLoadProgress) {
        this.downLoadProgress = downLoadProgress;
    }
}
