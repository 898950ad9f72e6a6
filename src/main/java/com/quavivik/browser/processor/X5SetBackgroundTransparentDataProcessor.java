package com.quavivik.browser.processor;

/**
 * service_setBackgroundTransparent for the X5 web view's page.
 */
public class X5SetBackgroundTransparentDataProcessor extends BaseSetBackgroundTransparentDataProcessor {
}
