package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_login (none).
 */
public class ServiceLogin implements BaseJSModelData {
}
