package com.quavivik.ralnotor.module.tgroup.h5ppt.object;

import com.google.gson.annotations.SerializedName;

/**
 * h5 ppt 翻页后返回的对象，pageIndex 从 1 开始
 */
public class H5PPTPageChangedVo extends H5PPTBaseVo<Object> {
    @SerializedName(value = "pageIndex")
    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
