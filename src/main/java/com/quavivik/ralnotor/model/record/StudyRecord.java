package com.quavivik.ralnotor.model.record;

import java.io.Serializable;

public class StudyRecord implements Serializable {

    private long studyTime;
    private int studyPosition;

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public int getStudyPosition() {
        return studyPosition;
    }

    public void setStudyPosition(int studyPosition) {
        this.studyPosition = studyPosition;
    }
}
