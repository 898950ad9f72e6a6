package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.account.AccountIntruder;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * service_login: opens the app's login page; the web page is told of the login through the
 * account observers (it reloads with the new account).
 */
public class ServiceLoginDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        AccountIntruder.getInstance().startLoginActivity(context);
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
