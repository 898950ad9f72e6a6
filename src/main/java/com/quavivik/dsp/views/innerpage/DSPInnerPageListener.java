package com.quavivik.dsp.views.innerpage;

/**
 * The host's side of the inner-page ad: asked before it opens (it opens only while isShow() is
 * true), told the link when it shows and when it is clicked.
 */
public interface DSPInnerPageListener {
    boolean isShow();

    void onShow(String url);

    void onClick(String url);
}
