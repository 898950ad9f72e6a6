package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.LoadingDialog;
import com.quavivik.js.model.UILoading;

/**
 * ui_loading: shows the loading dialog, or hides it when show is false.
 */
public class UILoadingProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        LoadingDialog loadingDialog = LoadingDialog.getInstance();
        if (((UILoading) data).isShow()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show(context);
            }
        } else {
            loadingDialog.dismiss();
        }
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
