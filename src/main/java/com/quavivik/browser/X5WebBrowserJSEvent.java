package com.quavivik.browser;

import com.quavivik.browser.processor.BaseHideActionBarDataProcessor;
import com.quavivik.browser.processor.BaseHideLoadingDataProcessor;
import com.quavivik.browser.processor.BaseSetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.BaseSetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.BaseShowActionBarDataProcessor;
import com.quavivik.browser.processor.BaseShowLoadingDataProcessor;
import com.quavivik.browser.processor.X5HNFPProcessor;
import com.quavivik.browser.processor.X5HideActionBarDataProcessor;
import com.quavivik.browser.processor.X5HideLoadingDataProcessor;
import com.quavivik.browser.processor.X5ServiceEnvironmentDataProcessor;
import com.quavivik.browser.processor.X5SetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.X5SetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.X5ShowActionBarDataProcessor;
import com.quavivik.browser.processor.X5ShowLoadingDataProcessor;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * The JS events of a page in the X5 web view: those of WebBrowserJSEvent, with the X5 variants of
 * the processors.
 */
public class X5WebBrowserJSEvent extends AbsWebBrowserJSEvent {

    @Override
    protected BaseDataProcessor getTracetNoProcessor() {
        return new X5HNFPProcessor();
    }

    @Override
    protected BaseShowActionBarDataProcessor getShowActionBarDataProcessor() {
        return new X5ShowActionBarDataProcessor();
    }

    @Override
    protected BaseHideActionBarDataProcessor getHideActionBarDataProcessor() {
        return new X5HideActionBarDataProcessor();
    }

    @Override
    protected BaseSetBackgroundTransparentDataProcessor getSetBackgroundTransparentDataProcessor() {
        return new X5SetBackgroundTransparentDataProcessor();
    }

    @Override
    protected BaseSetBackgroundNotTransparentDataProcessor getSetBackgroundNotTransparentDataProcessor() {
        return new X5SetBackgroundNotTransparentDataProcessor();
    }

    @Override
    protected BaseHideLoadingDataProcessor getHideLoadingDataProcessor() {
        return new X5HideLoadingDataProcessor();
    }

    @Override
    protected BaseShowLoadingDataProcessor getShowLoadingDataProcessor() {
        return new X5ShowLoadingDataProcessor();
    }

    @Override
    protected BaseDataProcessor getServiceEnvironmentDataProcessor() {
        return new X5ServiceEnvironmentDataProcessor();
    }
}
