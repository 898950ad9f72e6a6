package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * Where an H5 courseware is served.
 */
@DoNotStrip
public class TGroupPPTDynamicItem {

    @SerializedName("id")
    private String id;
    @SerializedName("host")
    private String host;
    @SerializedName("root_url")
    private String rootUrl;
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getUrl() {
        return url;
    }
}
