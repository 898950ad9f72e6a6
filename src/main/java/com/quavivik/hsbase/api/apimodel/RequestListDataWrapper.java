/*
 * Paged list object holding totalCount and a data array, used as the data of BaseRequestListData.
 * Defaults are 0 and an empty list; the count is parsed separately and need not match the list
 * size.
 */
package com.quavivik.hsbase.api.apimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestListDataWrapper<D extends Serializable> implements Serializable {
    @SerializedName("totalCount")
    private int mTotalCount = 0;
    @SerializedName("data")
    private List<D> mDatas = new ArrayList<D>();

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public List<D> getDatas() {
        return mDatas;
    }

    public void setDatas(List<D> mDatas) {
        this.mDatas = mDatas;
    }
}
