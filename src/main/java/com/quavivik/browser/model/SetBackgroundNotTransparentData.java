package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_setBackgroundNotTransparent (none).
 */
public class SetBackgroundNotTransparentData implements BaseJSModelData {
}
