package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of file_download: what to download, under which name.
 */
public class FileDownloadData implements BaseJSModelData {
    @SerializedName("url")
    private String mUrl;

    @SerializedName("fileName")
    private String mFileName;

    public String getUrl() {
        return mUrl;
    }

    public String getFileName() {
        return mFileName;
    }
}
