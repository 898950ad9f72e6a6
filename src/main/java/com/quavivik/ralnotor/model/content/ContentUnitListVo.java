package com.quavivik.ralnotor.model.content;

import java.io.Serializable;

public class ContentUnitListVo implements Serializable {

    private java.util.List<Long> contentIdList;
    private java.util.List<Integer> contentIndex;
    private int unitId;

    public java.util.List<Long> getContentIdList() {
        return contentIdList;
    }

    public void setContentIdList(java.util.List<Long> contentIdList) {
        this.contentIdList = contentIdList;
    }

    public java.util.List<Integer> getContentIndex() {
        return contentIndex;
    }

    public void setContentIndex(java.util.List<Integer> contentIndex) {
        this.contentIndex = contentIndex;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
