package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.WebBrowserManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * service_showActionBar and service_hideActionBar: shows or hides the action bar of the page's
 * activity.
 */
public abstract class BaseShowActionBarDataProcessor implements BaseDataProcessor {

    protected boolean isVisible() {
        return true;
    }

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        String json;
        if (context instanceof WebBrowserManager.WebBrowserManagerListenerExt) {
            ((WebBrowserManager.WebBrowserManagerListenerExt) context).onSetActionBarVisible(isVisible());
            json = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        } else {
            json = JSONUtil.getInstance().addStatus(-1).addMessage("the page has no action bar.").build();
        }
        JSEvent.callJSMethod(jsCallback, callbackName, json);
    }
}
