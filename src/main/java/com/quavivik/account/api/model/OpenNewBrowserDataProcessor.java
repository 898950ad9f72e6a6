package com.quavivik.account.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * Opens the page of an OpenNewBrowserData in a new window of the browser that the login page runs
 * in (X5 or the system one, as the account option says), and answers the page.
 */
public class OpenNewBrowserDataProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackName, JSCallback jsCallback) {
        String url = data instanceof OpenNewBrowserData ? ((OpenNewBrowserData) data).getUrl() : null;
        if (TextUtils.isEmpty(url)) {
            JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(-1).addMessage("url is empty").build());
            return;
        }
        if (HJAccountSDK.getInstance().getAccountOption().isX5Enable()) {
            X5HJWebBrowserSDK.getInstance().start(context, url);
        } else {
            HJWebBrowserSDK.getInstance().start(context, url);
        }
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
