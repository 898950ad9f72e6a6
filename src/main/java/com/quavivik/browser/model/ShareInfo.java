package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_share, service_instantShare and service_setShareInfo: what to share, where (platform), and a mini program when userName and path are given.
 */
public class ShareInfo implements BaseJSModelData {
    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("link")
    private String mLink;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("platform")
    private String mPlatform;

    @SerializedName("base64Image")
    private String mBase64Image;

    @SerializedName("webViewUrl")
    private String mWebViewUrl;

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

    public String getLink() {
        return mLink;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getBase64Image() {
        return mBase64Image;
    }

    public String getWebViewUrl() {
        return mWebViewUrl;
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

    public void setTitle(String value) {
        mTitle = value;
    }

    public void setDescription(String value) {
        mDescription = value;
    }

    public void setLink(String value) {
        mLink = value;
    }

    public void setImageUrl(String value) {
        mImageUrl = value;
    }
}
