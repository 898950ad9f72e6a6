package com.quavivik.js.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.JSSDK;

/**
 * navigator_closeWindow: closes the page's window: a host that closes it itself
 * (JSSDK.OnCloseWindowListener) is asked to, otherwise the activity finishes.
 */
public class CloseWindowDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        if (context instanceof JSSDK.OnCloseWindowListener) {
            ((JSSDK.OnCloseWindowListener) context).closeWindow();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
