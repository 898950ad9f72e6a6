package com.quavivik.doraemon.model;

import com.quavivik.doraemon.logic.HJKitResourceType;

import java.io.Serializable;
import java.util.Locale;

/**
 * One Doraemon resource (offline package, config file, plugin or patch) by its file name, e.g.
 * "backup_domains.json" of type CONFIG, and the version in use.
 */
public class HJKitResource implements Serializable {
    private final String mOriginalName;
    private final HJKitResourceType mType;
    private String mVersion;

    public HJKitResource(String originalName, HJKitResourceType type) {
        mOriginalName = originalName;
        mType = type;
    }

    public String getOriginalName() {
        return mOriginalName;
    }

    /**
     * The name without its extension: "backup_domains.json" gives "backup_domains".
     */
    public String getFolderName() {
        int dot = mOriginalName.lastIndexOf('.');
        return dot > 0 ? mOriginalName.substring(0, dot) : mOriginalName;
    }

    public String getLowerCaseName() {
        return getFolderName().toLowerCase(Locale.US);
    }

    public HJKitResourceType getHJKitResourceType() {
        return mType;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
