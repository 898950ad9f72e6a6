package com.quavivik.doraemon.model;

/**
 * A loaded offline H5 package: where its pages are, locally and online, and whether it must be
 * shown online.
 */
public class HJKitHybridAssembledResourceModel extends BaseAssembledResourceModel {
    private HJKitHybridPackageConfig mHJKitHybridPackageConfig;
    private boolean mMustOnline;
    private String mBaseOnlineUrl;
    private String mMainOnlineUrl;
    private String mMainPagePath;
    private String mBaseLocalPath;

    public HJKitHybridPackageConfig getHJKitHybridPackageConfig() {
        return mHJKitHybridPackageConfig;
    }

    public void setHJKitHybridPackageConfig(HJKitHybridPackageConfig config) {
        mHJKitHybridPackageConfig = config;
    }

    public boolean isMustOnline() {
        return mMustOnline;
    }

    public void setMustOnline(boolean mustOnline) {
        mMustOnline = mustOnline;
    }

    public String getBaseOnlineUrl() {
        return mBaseOnlineUrl;
    }

    public void setBaseOnlineUrl(String baseOnlineUrl) {
        mBaseOnlineUrl = baseOnlineUrl;
    }

    public String getMainOnlineUrl() {
        return mMainOnlineUrl;
    }

    public void setMainOnlineUrl(String mainOnlineUrl) {
        mMainOnlineUrl = mainOnlineUrl;
    }

    public String getMainPagePath() {
        return mMainPagePath;
    }

    public void setMainPagePath(String mainPagePath) {
        mMainPagePath = mainPagePath;
    }

    public String getBaseLocalPath() {
        return mBaseLocalPath;
    }

    public void setBaseLocalPath(String baseLocalPath) {
        mBaseLocalPath = baseLocalPath;
    }
}
