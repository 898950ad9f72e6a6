package com.quavivik.browser.processor;

/**
 * service_hideActionBar for the system web view's page.
 */
public class HideActionBarDataProcessor extends BaseHideActionBarDataProcessor {
}
