package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_register (none).
 */
public class ServiceRegister implements BaseJSModelData {
}
