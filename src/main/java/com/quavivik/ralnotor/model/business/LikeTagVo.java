package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class LikeTagVo implements Serializable {

    private String category;
    private String tagName;
    private long tagId;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }
}
