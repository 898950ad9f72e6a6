package com.quavivik.browser.processor;

/**
 * service_hideLoading: hides the loading page (pages call it when their content is ready).
 */
public abstract class BaseHideLoadingDataProcessor extends BaseShowLoadingDataProcessor {

    @Override
    protected boolean isVisible() {
        return false;
    }
}
