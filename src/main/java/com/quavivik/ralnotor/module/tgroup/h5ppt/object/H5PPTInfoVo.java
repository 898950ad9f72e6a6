/*
 * Holds four string values for an H5 PPT: its id, host, root URL and preview URL. Each is tied by
 * Gson's SerializedName to a JSON key with the same name, so Gson can fill or write them, while
 * other code reads and sets them through plain getters and setters.
 */
package com.quavivik.ralnotor.module.tgroup.h5ppt.object;

import com.google.gson.annotations.SerializedName;

public class H5PPTInfoVo {
    @SerializedName(value = "pptId")
    private String pptId;
    @SerializedName(value = "pptHost")
    private String pptHost;
    @SerializedName(value = "pptRootUrl")
    private String pptRootUrl;
    @SerializedName(value = "previewUrl")
    private String previewUrl;

    public String getPptId() {
        return pptId;
    }

    public void setPptId(String pptId) {
        this.pptId = pptId;
    }

    public String getPptHost() {
        return pptHost;
    }

    public void setPptHost(String pptHost) {
        this.pptHost = pptHost;
    }

    public String getPptRootUrl() {
        return pptRootUrl;
    }

    public void setPptRootUrl(String pptRootUrl) {
        this.pptRootUrl = pptRootUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
