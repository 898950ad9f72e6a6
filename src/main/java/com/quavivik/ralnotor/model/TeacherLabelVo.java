package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class TeacherLabelVo implements Serializable {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
