/*
 * Receives the image URL of a fetched inner-page ad, or a failure.
 */
package com.quavivik.dsp.views.innerpage;

/**
 * Description : 内页广告请求回调
 */
public interface DSPInnerPageLoadDataListener {
    void onSuccess(DspInnerPageData dspInnerPageData);

    void onFail();
}
