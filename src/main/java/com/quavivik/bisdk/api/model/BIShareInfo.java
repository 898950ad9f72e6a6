package com.quavivik.bisdk.api.model;

/**
 * Platform and link of one share.
 */
public class BIShareInfo {
    private final String mPlatform;
    private final String mLink;

    public BIShareInfo(String platform, String link) {
        mPlatform = platform;
        mLink = link;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getLink() {
        return mLink;
    }
}
