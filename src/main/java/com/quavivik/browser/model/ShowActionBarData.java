package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_showActionBar (none).
 */
public class ShowActionBarData implements BaseJSModelData {
}
