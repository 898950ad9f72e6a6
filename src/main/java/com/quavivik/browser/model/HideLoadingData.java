package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of service_hideLoading (none).
 */
public class HideLoadingData implements BaseJSModelData {
}
