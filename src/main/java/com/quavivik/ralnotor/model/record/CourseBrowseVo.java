package com.quavivik.ralnotor.model.record;

import java.io.Serializable;

/**
 * One browsed course (group): its id, when it was browsed (the formatted time) and the price seen
 * then. Records are the same course when their group ids are equal.
 */
public class CourseBrowseVo implements Serializable {

    private long groupId;
    private String browseTime;
    private float price;

    public CourseBrowseVo() {
    }

    public CourseBrowseVo(long groupId, String browseTime, float price) {
        this.groupId = groupId;
        this.browseTime = browseTime;
        this.price = price;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getBrowseTime() {
        return browseTime;
    }

    public void setBrowseTime(String browseTime) {
        this.browseTime = browseTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
