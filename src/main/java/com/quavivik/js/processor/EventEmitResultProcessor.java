package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;

/**
 * event_emit: hands the page's event to the JSEventEmitManager observers, with the callback name,
 * so the observer that handles the event answers the page.
 */
public class EventEmitResultProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        JSEventEmitManager.getInstance().onJSEventEmit((EventEmitResult) data, callbackName, jsCallback);
    }
}
