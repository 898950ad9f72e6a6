package com.quavivik.browser.processor;

/**
 * service_setBackgroundTransparent for the system web view's page.
 */
public class SetBackgroundTransparentDataProcessor extends BaseSetBackgroundTransparentDataProcessor {
}
