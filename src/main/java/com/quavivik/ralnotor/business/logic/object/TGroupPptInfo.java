package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * The courseware of a demonstration: its pages as images, or an H5 courseware (dynamicItem).
 */
@DoNotStrip
public class TGroupPptInfo {

    @SerializedName("page_count")
    private int pageCount;
    @SerializedName("modify_time")
    private String modifyTime;
    @SerializedName("title")
    private String title;
    @SerializedName("image_url_list")
    private List<String> imageUrlList;
    @SerializedName("dynamic_item")
    private TGroupPPTDynamicItem dynamicItem;

    public int getPageCount() {
        return pageCount;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public TGroupPPTDynamicItem getDynamicItem() {
        return dynamicItem;
    }
}
