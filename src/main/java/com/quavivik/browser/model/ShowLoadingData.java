package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_showLoading (none).
 */
public class ShowLoadingData implements BaseJSModelData {
}
