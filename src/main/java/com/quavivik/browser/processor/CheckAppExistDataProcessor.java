package com.quavivik.browser.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.model.CheckAppExistData;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * service_isAppExist: tells the page whether the app of the given package is installed.
 */
public class CheckAppExistDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        String packageName = ((CheckAppExistData) data).getPackageName();
        String json;
        if (TextUtils.isEmpty(packageName)) {
            json = JSONUtil.getInstance().addStatus(-1).addMessage("packageName is empty.").build();
        } else {
            json = JSONUtil.getInstance().addStatus(0).addMessage("success")
                    .addExtraData("isExist", PackageUtils.isAppInstalled(context, packageName)).build();
        }
        JSEvent.callJSMethod(jsCallback, callbackName, json);
    }
}
