/*
 * Process-wide registry that maps generated string keys to options objects, letting
 * DSPInnerPageActivity receive its options through an intent string. generateOptionKey stores an
 * entry, the activity reads it with getOptions, and removes it on destroy.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.common.util.SecurityUtils;

import java.util.HashMap;

public class DSPInnerPageHelper {
    private HashMap<String, DSPInnerPageOptions> mOptionsHashMap = new HashMap<>();
    private volatile static DSPInnerPageHelper sInstance;

    private DSPInnerPageHelper() {
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is ever created.
     */
    public static DSPInnerPageHelper getInstance() {
        if (sInstance == null) {
            synchronized (DSPInnerPageHelper.class) {
                if (sInstance == null) {
                    sInstance = new DSPInnerPageHelper();
                }
            }
        }
        return sInstance;
    }

    public void putOptions(String key, DSPInnerPageOptions options) {
        if (mOptionsHashMap == null) {
            mOptionsHashMap = new HashMap<String, DSPInnerPageOptions>();
        }
        mOptionsHashMap.put(key, options);
    }

    public DSPInnerPageOptions getOptions(String key) {
        if (mOptionsHashMap == null) {
            return new DSPInnerPageOptions();
        }
        // Returns null for an unknown or never-registered key.
        return mOptionsHashMap.get(key);
    }

    public void removeOptions(String key) {
        if (mOptionsHashMap != null) {
            mOptionsHashMap.remove(key);
        }
    }

    public static String generateOptionKey(DSPInnerPageOptions options) {
        // The key is the MD5 of the current millis concatenated with the options' hash code;
        // registering it is a side effect of creating it.
        String s = String.valueOf(System.currentTimeMillis()) + options.hashCode();
        String optionKey = SecurityUtils.MD5.get32MD5String(s);
        getInstance().putOptions(optionKey, options);
        return optionKey;
    }
}
