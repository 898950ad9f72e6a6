/*
 * Answers the getStatusBarHeight page action. It reads the status bar height in pixels from the
 * Activity, converts it with DensityUtil.px2dip, and returns it under key height with status 0.
 */
package com.quavivik.ralnotor.group.space.browser.process;

import android.app.Activity;
import android.content.Context;

import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterStatusBarProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D modelData,
                                                    String callBackFun, JSCallback jsCallback) {
        // The height stays 0 when the context is not an Activity or when
        // StatusBarUtils.isSupportSetiing returns false. In that case the page receives the
        // converted value of 0 rather than an error.
        int statusBarHeight = 0;

        // The cast to Activity below is guarded by this instanceof check, so any other Context
        // never reaches getStatusBarHeight.
        if ((context instanceof Activity) && StatusBarUtils.isSupportSetiing()) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight((Activity) context);
        }

        // The result is sent in density units, not pixels, and the status is 0 on every path,
        // including the fallback of 0.
        JSEvent.callJSMethod(jsCallback, callBackFun,
                JSONUtil.getInstance().addStatus(0).addExtraData("height",
                        DensityUtil.px2dip(context, statusBarHeight)).
                        addMessage("success").build());
    }
}
