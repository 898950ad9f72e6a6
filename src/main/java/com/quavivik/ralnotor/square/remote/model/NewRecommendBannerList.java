/*
 * Holder for a list of topic recommendation banners.
 */
package com.quavivik.ralnotor.square.remote.model;

import java.io.Serializable;
import java.util.List;

/**
 * 新 话题推荐banner 列表
 */

public class NewRecommendBannerList implements Serializable {
    /**
     * This field has no SerializedName, so Gson, where used, maps it by the field name imgList.
     */
    private List<NewRecommendBannerVo> imgList;

    public List<NewRecommendBannerVo> getImgList() {
        return imgList;
    }

    public void setImgList(List<NewRecommendBannerVo> imgList) {
        this.imgList = imgList;
    }
}
