package com.quavivik.account.html5.model;

import com.google.gson.annotations.SerializedName;

/**
 * The third-party platform (its name, see ThirdPartInfo) that the login page asks to sign in with.
 */
public class SocialInfo {

    @SerializedName("platform")
    private String platform;

    @SerializedName("url")
    private String url;

    public String getPlatform() {
        return platform;
    }

    public String getUrl() {
        return url;
    }
}
