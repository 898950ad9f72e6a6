package com.quavivik.ralnotor.logic.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "ppt" object of a demonstration's JSON. No caller shows the server's key names; they follow
 * the snake_case keys of the group's other JSON (MediaInfo).
 */
public class TGroupPptInfo {

    @SerializedName("page_count")
    private int pageCount;

    @SerializedName("modify_time")
    private String modifyTime;

    @SerializedName("title")
    private String title;

    @SerializedName("image_url_list")
    private List<String> imageUrlList;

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
}
