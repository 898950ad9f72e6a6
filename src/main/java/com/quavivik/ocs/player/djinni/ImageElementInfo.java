package com.quavivik.ocs.player.djinni;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class ImageElementInfo {

    private final String mUrl;
    private final String mLinkUrl;
    private final String mExtendPageId;
    private final boolean mEnlargeable;

    public ImageElementInfo(String url,
            String linkUrl,
            String extendPageId,
            boolean enlargeable) {
        this.mUrl = url;
        this.mLinkUrl = linkUrl;
        this.mExtendPageId = extendPageId;
        this.mEnlargeable = enlargeable;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getExtendPageId() {
        return mExtendPageId;
    }

    public boolean getEnlargeable() {
        return mEnlargeable;
    }
}
