package com.quavivik.ralnotor.module.poster.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product's promotion poster: the saved custom poster (id 0 or less when there is none), its
 * template (null when none was chosen) with the values bound into it, and whether the product's
 * other distribution type already has a poster set.
 */
public class PromotionPosterDetailInfo implements Serializable {

    @SerializedName("customPosterId")
    private long customPosterId;
    @SerializedName("templateId")
    private Integer templateId;
    @SerializedName("structContent")
    private String structContent;
    @SerializedName("structValue")
    private String structValue;
    @SerializedName("isSetOtherDistribution")
    private boolean setOtherDistribution;

    public long getCustomPosterId() {
        return customPosterId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public String getStructContent() {
        return structContent;
    }

    public String getStructValue() {
        return structValue;
    }

    public boolean isSetOtherDistribution() {
        return setOtherDistribution;
    }
}
