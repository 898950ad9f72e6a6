package com.quavivik.doraemon.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's newest version of one resource: where to download it, its MD5, and whether it
 * must be shown online.
 */
public class HJResourceUpdateModel implements Serializable {
    private String name;
    private String version;
    @SerializedName("download_url")
    private String downloadUrl;
    private String hash;
    private boolean force;
    @SerializedName("base_online_url")
    private String baseOnlineUrl;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getHash() {
        return hash;
    }

    public boolean isForce() {
        return force;
    }

    public String getBaseOnlineUrl() {
        return baseOnlineUrl;
    }
}
