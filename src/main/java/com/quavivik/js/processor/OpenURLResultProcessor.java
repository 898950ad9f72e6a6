package com.quavivik.js.processor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.OpenURLResult;

/**
 * navigator_openURL: opens the url with the app that handles it (the app's own schemes come back
 * to the app).
 */
public class OpenURLResultProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        String url = ((OpenURLResult) data).getUrl();
        String json;
        if (TextUtils.isEmpty(url)) {
            json = JSONUtil.getInstance().addStatus(-1).addMessage("url is empty.").build();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                json = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
            } catch (ActivityNotFoundException e) {
                json = JSONUtil.getInstance().addStatus(-1).addMessage("no app opens " + url).build();
            }
        }
        JSEvent.callJSMethod(jsCallback, callbackName, json);
    }
}
