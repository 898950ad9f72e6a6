package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_refreshToken (none).
 */
public class ServiceRefreshToken implements BaseJSModelData {
}
