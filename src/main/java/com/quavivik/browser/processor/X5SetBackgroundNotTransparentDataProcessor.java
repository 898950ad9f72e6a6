package com.quavivik.browser.processor;

/**
 * service_setBackgroundNotTransparent for the X5 web view's page.
 */
public class X5SetBackgroundNotTransparentDataProcessor extends BaseSetBackgroundNotTransparentDataProcessor {
}
