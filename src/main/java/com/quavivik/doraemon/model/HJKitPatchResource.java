package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the patch check: the newest patch, if any.
 */
public class HJKitPatchResource {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;
        private String hash;
        @SerializedName("patch_version")
        private String patchVersion;

        public String getUrl() {
            return url;
        }

        public String getHash() {
            return hash;
        }

        public String getPatchVersion() {
            return patchVersion;
        }
    }
}
