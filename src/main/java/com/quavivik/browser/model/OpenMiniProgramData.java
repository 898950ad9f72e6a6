package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_openMiniProgram: the mini program's name and path, and its type (0 release, 1 test, 2 preview).
 */
public class OpenMiniProgramData implements BaseJSModelData {
    @SerializedName("name")
    private String mName;

    @SerializedName("path")
    private String mPath;

    @SerializedName("type")
    private int mType;

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public int getType() {
        return mType;
    }
}
