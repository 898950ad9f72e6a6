package com.quavivik.browser.processor;

/**
 * service_hideActionBar: hides the action bar of the page's activity.
 */
public abstract class BaseHideActionBarDataProcessor extends BaseShowActionBarDataProcessor {

    @Override
    protected boolean isVisible() {
        return false;
    }
}
