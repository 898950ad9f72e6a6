/*
 * Read-only holder pairing a policy version with its locally cached content text, built fresh by
 * ProcessHandler from the cache before each dialog.
 */
package com.quavivik.privacypolicy.process;

/**
 * Title: PrivacyData
 */
public class PrivacyData {

    private String mLocalContent;
    private String mVersion;

    public PrivacyData(String version, String content) {
        mLocalContent = content;
        mVersion = version;
    }

    public String getLocalContent() {
        return mLocalContent;
    }

    public String getVersion() {
        return mVersion;
    }

}
