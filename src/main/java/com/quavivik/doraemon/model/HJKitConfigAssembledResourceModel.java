package com.quavivik.doraemon.model;

import org.json.JSONObject;

/**
 * A loaded config file: its text, and its "config" object whose entries getConfig reads.
 */
public class HJKitConfigAssembledResourceModel extends BaseAssembledResourceModel {
    private String mContent;
    private JSONObject mConfig;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setConfig(JSONObject config) {
        mConfig = config;
    }

    /**
     * The entry as text (an object or array as its JSON), or null when the config lacks it.
     */
    public String getConfig(String key) {
        if (mConfig == null || !mConfig.has(key)) {
            return null;
        }
        return mConfig.optString(key);
    }
}
