package com.quavivik.browser.processor;

/**
 * service_setBackgroundNotTransparent: makes the page's background opaque.
 */
public abstract class BaseSetBackgroundNotTransparentDataProcessor extends BaseSetBackgroundTransparentDataProcessor {

    @Override
    protected boolean isTransparent() {
        return false;
    }
}
