package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_shareMiniProgram: the mini program card to share.
 */
public class ShareMiniProgramInfo implements BaseJSModelData {
    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("link")
    private String mLink;

    @SerializedName("userName")
    private String mUserName;

    @SerializedName("path")
    private String mPath;

    @SerializedName("extraData")
    private String mExtraData;

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLink() {
        return mLink;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPath() {
        return mPath;
    }

    public String getExtraData() {
        return mExtraData;
    }
}
