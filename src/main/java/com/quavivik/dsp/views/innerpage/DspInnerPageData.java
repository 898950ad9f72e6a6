/*
 * Carries the first image URL of a fetched ad to load-data listeners.
 */
package com.quavivik.dsp.views.innerpage;

/**
 * Description : 内页广告数据包装类
 */
public class DspInnerPageData {
    private String mUrl;

    public DspInnerPageData(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
