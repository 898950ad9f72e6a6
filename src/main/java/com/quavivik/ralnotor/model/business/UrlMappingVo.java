/*
 * Plain data holder for a URL mapping made of three strings: a web URL prefix, a web URL and a
 * scheme. With Gson, the JSON keys are the capitalised names given by @SerializedName, not the
 * field names.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class UrlMappingVo {

    @SerializedName("WebUrlPrefix")
    private String webUrlPrefix;
    @SerializedName("WebUrl")
    private String webUrl;
    @SerializedName("Scheme")
    private String scheme;

    public String getWebUrlPrefix() {
        return webUrlPrefix;
    }

    public void setWebUrlPrefix(String webUrlPrefix) {
        this.webUrlPrefix = webUrlPrefix;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
