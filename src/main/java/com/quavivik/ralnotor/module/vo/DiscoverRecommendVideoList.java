/*
 * Holds the JSON "list" array of video items as ListData objects for Gson; getmList returns null
 * when the key is absent.
 */
package com.quavivik.ralnotor.module.vo;

import com.bytedance.volc.vod.scenekit.data.model.ListData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DiscoverRecommendVideoList implements Serializable {

    @SerializedName("list")
    private List<ListData> mList;

    public List<ListData> getmList() {
        return mList;
    }

    public void setmList(List<ListData> mList) {
        this.mList = mList;
    }

}
