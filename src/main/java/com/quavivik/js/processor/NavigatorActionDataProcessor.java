/*
 * Passes a page's request to change the action bar on to ActionBarCallbackManager, then answers
 * callbackName with success. The constructor flag picks the mode. When true, the change is applied
 * only if the context itself implements OnActionBarChangedListener, and the context is passed as
 * the listener. When false, the manager receives the data alone.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.js.ActionBarCallbackManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.NavigatorActionData;

public class NavigatorActionDataProcessor implements BaseDataProcessor {
    private boolean mIsChangeCurrentBarAction = false;

    public NavigatorActionDataProcessor(boolean isChange) {
        mIsChangeCurrentBarAction = isChange;
    }

    @Override
    public void process(final Context ctx, final BaseJSModelData data, String callbackName, final JSCallback jsCallback) {
        LogUtils.d("kkkkkkkk","NavigatorActionDataProcessor mIsChangeCurrentBarAction:"+mIsChangeCurrentBarAction);

        if (mIsChangeCurrentBarAction) {
            // If the context is not a listener, nothing is changed, but success is still reported
            // below.
            if (ctx instanceof ActionBarCallbackManager.OnActionBarChangedListener) {
                ActionBarCallbackManager.getInstance().onActionBarActionChanged(
                        (NavigatorActionData) data, (ActionBarCallbackManager.OnActionBarChangedListener) ctx);
            }
        } else {
            ActionBarCallbackManager.getInstance().onActionBarActionChanged(
                    (NavigatorActionData) data);
        }

        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
