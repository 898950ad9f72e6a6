/*
 * Answers a page-script query about whether the page is shown in a transparent-header activity.
 * The answer depends only on the context's type, and the request payload serves just to match this
 * processor.
 */
package com.quavivik.ralnotor.browser.process;

import android.content.Context;

import com.quavivik.ralnotor.browser.activity.AbstractTransparentHeaderWebActivity;
import com.quavivik.ralnotor.browser.vo.IsTransparentHeaderVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class IsTransparentHeaderProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBackName, JSCallback callback) {
        if (!(data instanceof IsTransparentHeaderVo)) {
            return;
        }
        boolean isTransparent = false;
        // The check is true for any subclass of AbstractTransparentHeaderWebActivity and false for
        // every other context.
        if (context instanceof AbstractTransparentHeaderWebActivity) {
            isTransparent = true;
        }
        // The reply is status 0 plus an isTransparentHeader boolean field.
        JSONUtil jsonUtil = JSONUtil.getInstance().addStatus(0);
        jsonUtil.addExtraData("isTransparentHeader", isTransparent);
        JSEvent.callJSMethod(callback, callBackName, jsonUtil.build());
    }
}
