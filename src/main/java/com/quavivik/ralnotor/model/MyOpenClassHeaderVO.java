package com.quavivik.ralnotor.model;

import java.io.Serializable;

/**
 * A day heading in the list of my open classes: its title, weekday and how many classes follow.
 */
public class MyOpenClassHeaderVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String week;
    private int childCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
