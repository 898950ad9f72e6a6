package com.quavivik.browser.processor;

/**
 * service_showActionBar for the X5 web view's page.
 */
public class X5ShowActionBarDataProcessor extends BaseShowActionBarDataProcessor {
}
