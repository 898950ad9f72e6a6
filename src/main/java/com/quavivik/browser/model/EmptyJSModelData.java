package com.quavivik.browser.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of the calls that take none.
 */
public class EmptyJSModelData implements BaseJSModelData {
}
