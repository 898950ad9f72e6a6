package com.quavivik.ralnotor.module.poster.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The answer to saving a product's promotion poster. */
public class PromotionPosterResultInfo implements Serializable {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
