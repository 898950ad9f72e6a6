package com.quavivik.account.hjauth;

import com.google.gson.annotations.SerializedName;

/**
 * The authorization page that the login page asks to open: its platform and address.
 */
public class HJOAuthOpenInfo {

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
