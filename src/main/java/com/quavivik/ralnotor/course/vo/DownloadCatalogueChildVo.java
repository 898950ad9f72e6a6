/*
 * Tracks one selectable item in a download catalogue: its id, its position, and whether it is
 * checked or already downloading.
 */
package com.quavivik.ralnotor.course.vo;

/**
 * 下载目录子项
 */
public class DownloadCatalogueChildVo {

    private long    childId;   //子id
    /**
     * The position is stored as given and is not derived from any list.
     */
    private int     childIndex;    //下标
    /**
     * Both flags start false, so a new item is unchecked and not downloading until a setter
     * changes it.
     */
    private boolean isChecked     = false;   //是否选中
    private boolean isInDownload  = false;   //是否下载中

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isInDownload() {
        return isInDownload;
    }

    public void setInDownload(boolean inDownload) {
        isInDownload = inDownload;
    }
}
