/*
 * Response whose data key holds an object with its own totalCount and data list, parsed into a
 * RequestListDataWrapper; getDatas and getTotalCount read through that wrapper.
 */
package com.quavivik.hsbase.api.apimodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseRequestListData<ListItem extends Serializable> extends BaseRequestData {
    @SerializedName("data")
    private RequestListDataWrapper<ListItem> mRequestListDataWrapper 
        = new RequestListDataWrapper<ListItem>();

    public List<ListItem> getDatas() {
        return mRequestListDataWrapper.getDatas();
    }

    public int getTotalCount() {
        return mRequestListDataWrapper.getTotalCount();
    }

    /**
     * Replaces the whole wrapper, so the total count changes together with the list.
     */
    public void setDatas(RequestListDataWrapper<ListItem> mlist) {
        this.mRequestListDataWrapper = mlist;
    }

    public void setTotalCount(int count) {
        mRequestListDataWrapper.setTotalCount(count);
    }
}
