package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * A course tag of the tag picker; isSelect is the picker's own mark.
 */
public class TagVo implements Serializable {
    private long tagId;
    private String tagText;
    public boolean isSelect;

    public long getTagId() {
        return tagId;
    }

    public String getTagText() {
        return tagText;
    }
}
