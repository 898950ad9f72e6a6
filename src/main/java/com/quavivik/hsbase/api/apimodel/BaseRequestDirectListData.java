/*
 * Response whose data key holds a JSON array of items, read straight into a list that starts empty
 * before Gson fills it.
 */
package com.quavivik.hsbase.api.apimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseRequestDirectListData<D extends Serializable> extends BaseRequestData {
    @SerializedName("data")
    private List<D> mDatas = new ArrayList<D>();

    public List<D> getDatas() {
        return mDatas;
    }

    public void setDatas(List<D> mDatas) {
        this.mDatas = mDatas;
    }
}
