package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_setBackgroundTransparent (none).
 */
public class SetBackgroundTransparentData implements BaseJSModelData {
}
