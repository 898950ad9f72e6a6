/*
 * Groups the download items of one catalogue group with two summary flags that tell whether every
 * item is checked and whether every item has downloaded.
 */
package com.quavivik.ralnotor.course.vo;

import java.util.List;

/**
 * 下载目录数据
 */
public class DownloadCatalogueVo {

    /**
     * Null until set; the list is held by reference.
     */
    private List<DownloadCatalogueChildVo> catalogueChildList; //下载目录子项
    private int  catalogueGroupId;   //目录组id
    /**
     * Both summary flags are plain stored values, not computed from catalogueChildList, so whoever
     * changes an item's state must also update them to keep them in step.
     */
    private boolean isChildAllChecked;   //是否已全部选中
    private boolean isChildAllDownloaded;    //是否已全部下载完毕

    public List<DownloadCatalogueChildVo> getCatalogueChildList() {
        return catalogueChildList;
    }

    public void setCatalogueChildList(List<DownloadCatalogueChildVo> catalogueChildList) {
        this.catalogueChildList = catalogueChildList;
    }

    public int getCatalogueGroupId() {
        return catalogueGroupId;
    }

    public void setCatalogueGroupId(int catalogueGroupId) {
        this.catalogueGroupId = catalogueGroupId;
    }

    public boolean isChildAllChecked() {
        return isChildAllChecked;
    }

    public void setChildAllChecked(boolean childAllChecked) {
        isChildAllChecked = childAllChecked;
    }

    public boolean isChildAllDownloaded() {
        return isChildAllDownloaded;
    }

    public void setChildAllDownloaded(boolean childAllDownloaded) {
        isChildAllDownloaded = childAllDownloaded;
    }
}
