/*
 * Holds mutable settings for opening DSP content in a web browser; most fields are public and read
 * directly, and two setters cover the browser options and the JS event.
 */
package com.quavivik.dsp.utils;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.option.BaseWebBrowserOptions;
import com.quavivik.dsp.views.listener.OnUrlNeedBeOpenedListener;

public class DSPOptions {
    /**
     * The type bound only limits callers to subclasses of BaseWebBrowserOptions, and the value is
     * stored as the base type.
     */
    public <T extends BaseWebBrowserOptions> void setWebBrowserOptions(T options) {
        mWebBrowserOptions = options;
    }
    public BaseWebBrowserOptions mWebBrowserOptions;
    public <T extends BaseWebBrowserJSEvent> void setWebBrowserJSEvent(T jsEvent) {
        this.jsEvent = jsEvent;
    }
    /**
     * Each instance starts with its own WebBrowserJSEvent, while mWebBrowserOptions and both
     * listeners stay null until they are set.
     */
    public BaseWebBrowserJSEvent jsEvent = new WebBrowserJSEvent();
    public boolean supportShare = true;
    public boolean isActionBarShown = true;
    public boolean isPassBack = false;
    public JSWebViewActivityListener mWebBrowserListener;

    public boolean dealWithClickingEvent = false;
    public OnUrlNeedBeOpenedListener mOnUrlNeedBeOpenedListener;
}
