package com.quavivik.cdncheck.internal;

import java.util.List;

/**
 * The "cdn_check" config: the URLs to check and the mode (1 reports only stale or failed
 * responses, 2 turns checking off, any other value reports every result).
 */
public class CDNCheckConfig {

    private int mode;

    private List<String> urls;

    public int getMode() {
        return mode;
    }

    public List<String> getUrls() {
        return urls;
    }
}
