package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * Handles one JS call on the main thread: reads the call's argument object and answers the page
 * through the callback name it passed.
 */
public interface BaseDataProcessor {

    <D extends BaseJSModelData> void process(Context context, D data, String callbackName, JSCallback jsCallback);
}
