package com.quavivik.browser.processor;

/**
 * service_hideActionBar for the X5 web view's page.
 */
public class X5HideActionBarDataProcessor extends BaseHideActionBarDataProcessor {
}
