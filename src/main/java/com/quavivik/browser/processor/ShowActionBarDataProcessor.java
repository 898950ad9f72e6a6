package com.quavivik.browser.processor;

/**
 * service_showActionBar for the system web view's page.
 */
public class ShowActionBarDataProcessor extends BaseShowActionBarDataProcessor {
}
