package com.quavivik.doraemon.model;

/**
 * What loading a Doraemon resource gives: its name, version and the path it was loaded from; the
 * subclass for its type says what else it holds.
 */
public abstract class BaseAssembledResourceModel {
    private String mName;
    private String mVersion;
    private String mPath;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
