package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class ClassDetailVO implements Serializable {

    private int classID;
    private String desc;
    private String summary;

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
