package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_getEnvironment (none).
 */
public class ServiceEnvironment implements BaseJSModelData {
}
