package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;
import java.util.ArrayList;
import java.util.List;

/**
 * Argument of file_previewImage: the pictures and the one shown first.
 */
public class FilePreviewImageData implements BaseJSModelData {
    @SerializedName("currentUrl")
    private String mCurrentUrl;

    @SerializedName("urls")
    private ArrayList<String> mUrls = new ArrayList<>();

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public ArrayList<String> getUrls() {
        return mUrls;
    }
}
