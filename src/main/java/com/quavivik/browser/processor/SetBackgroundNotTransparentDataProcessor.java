package com.quavivik.browser.processor;

/**
 * service_setBackgroundNotTransparent for the system web view's page.
 */
public class SetBackgroundNotTransparentDataProcessor extends BaseSetBackgroundNotTransparentDataProcessor {
}
