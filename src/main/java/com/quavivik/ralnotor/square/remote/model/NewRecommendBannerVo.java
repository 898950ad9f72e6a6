/*
 * Gson-mapped data for one topic recommendation banner, with its id, title, image URL, link URL,
 * scheme URL and platform type, each under the JSON key named in its annotation.
 */
package com.quavivik.ralnotor.square.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新 话题推荐banner 数据
 */

public class NewRecommendBannerVo implements Serializable {

    /**
     * banner id
     */
    @SerializedName("bannerId")
    private int bannerId;

    /**
     * 链接URL
     */
    @SerializedName("linkUrl")
    private String linkUrl;

    /**
     * 图片url
     */
    @SerializedName("picUrl")
    private String picUrl;

    /**
     * 平台
     */
    @SerializedName("platformType")
    private int platformType;

    /**
     * SchemeURL
     */
    @SerializedName("schemaUrl")
    private String schemaUrl;

    /**
     * 标题
     */
    @SerializedName("title")
    private String title;

    /**
     * bannerId and platformType are primitives, so a missing key reads as 0 rather than null.
     */
    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    /**
     * The string fields stay null when their keys are absent from the JSON.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Platform codes are plain ints, and this class applies no range check to them.
     */
    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    /**
     * The JSON key is schemaUrl as written in the annotation, so renaming the field keeps the
     * mapping but editing the annotation changes it.
     */
    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
