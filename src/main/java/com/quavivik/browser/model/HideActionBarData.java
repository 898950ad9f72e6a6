package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_hideActionBar (none).
 */
public class HideActionBarData implements BaseJSModelData {
}
