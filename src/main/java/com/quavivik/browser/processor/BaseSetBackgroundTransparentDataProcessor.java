package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.WebBrowserManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * service_setBackgroundTransparent and service_setBackgroundNotTransparent: makes the page's
 * background see-through or opaque.
 */
public abstract class BaseSetBackgroundTransparentDataProcessor implements BaseDataProcessor {

    protected boolean isTransparent() {
        return true;
    }

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        String json;
        if (context instanceof WebBrowserManager.WebBrowserManagerListenerExt) {
            ((WebBrowserManager.WebBrowserManagerListenerExt) context).onSetBackgroundTransparent(isTransparent());
            json = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        } else {
            json = JSONUtil.getInstance().addStatus(-1).addMessage("the page's background cannot change.").build();
        }
        JSEvent.callJSMethod(jsCallback, callbackName, json);
    }
}
