package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_isAppExist: the package of the app asked about.
 */
public class CheckAppExistData implements BaseJSModelData {
    @SerializedName("packageName")
    private String mPackageName;

    public String getPackageName() {
        return mPackageName;
    }
}
