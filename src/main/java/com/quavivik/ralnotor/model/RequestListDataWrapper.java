/*
 * Gson target for a paged list response: the JSON keys "total", "pagecount" and "items" fill the
 * count fields and the item list. The bound on T keeps the whole wrapper Serializable.
 */
package com.quavivik.ralnotor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 请求列表数据包装类
 */
public class RequestListDataWrapper<T extends Serializable> implements Serializable {
    @SerializedName(value = "total")
    private int mTotalCount;
    @SerializedName(value = "pagecount")
    private int pageCount;
    /**
     * Starts as an empty list, so a response that omits "items" still gives callers a list to
     * iterate.
     */
    @SerializedName(value = "items")
    private List<T> mDatas = new ArrayList<>();

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    /**
     * Stores the given reference as is; a null here makes getDatas return null.
     */
    public void setDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

}
