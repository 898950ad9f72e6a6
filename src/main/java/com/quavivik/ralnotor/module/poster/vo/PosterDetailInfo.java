package com.quavivik.ralnotor.module.poster.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A group's poster: its id (0 or less when the group has none), its image and the template it was
 * made from with the values bound into it (a JSON array of bind items).
 */
public class PosterDetailInfo implements Serializable {

    @SerializedName("posterId")
    private long posterId;
    @SerializedName("posterImgUrl")
    private String posterImgUrl;
    @SerializedName("templateId")
    private int templateId;
    @SerializedName("structContent")
    private String structContent;
    @SerializedName("structValue")
    private String structValue;

    public long getPosterId() {
        return posterId;
    }

    public void setPosterId(long posterId) {
        this.posterId = posterId;
    }

    public String getPosterImgUrl() {
        return posterImgUrl;
    }

    public void setPosterImgUrl(String posterImgUrl) {
        this.posterImgUrl = posterImgUrl;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getStructContent() {
        return structContent;
    }

    public String getStructValue() {
        return structValue;
    }
}
