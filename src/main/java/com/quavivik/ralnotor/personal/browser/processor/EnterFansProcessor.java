/*
 * Handles the enter_fans_page JS call. It opens the focus/fans screen through the personal router
 * in mode 2 for the user id carried by the call, then reports success to the page through the JS
 * callback.
 */
package com.quavivik.ralnotor.personal.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.browser.vo.EnterFansVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterFansProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String methodName, JSCallback jsCallback) {
        // Data of any other type is ignored, and no callback is sent.
        if(data instanceof EnterFansVo){
            EnterFansVo vo = (EnterFansVo) data;
            CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            // If no router is registered, for example after the module bridge's onDestroy, no
            // screen opens, but success is still reported.
            if(router != null){
                router.gotoFocusFansActivity(context, 2, vo.getUserId());
            }
            JSEvent.callJSMethod(jsCallback, methodName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }
}
