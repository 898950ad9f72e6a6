/*
 * Handles the enter_faverites_page JS call. It opens the focus/fans screen through the personal
 * router in mode 1 for the user id from the call, then always answers the page with status 0 and
 * the message success.
 */
package com.quavivik.ralnotor.personal.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.browser.vo.EnterFavoriteVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterFavoriteProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String methodName, JSCallback jsCallback) {
        // Data of any other type is ignored, and the page receives no callback.
        if(data instanceof EnterFavoriteVo){
            EnterFavoriteVo vo = (EnterFavoriteVo) data;
            CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            if(router != null){
                // Passing 1 here versus 2 in EnterFansProcessor is the only difference between the
                // two processors.
                router.gotoFocusFansActivity(context, 1, vo.getUserId());
            }
            // Success is sent even when no router was found and nothing opened.
            JSEvent.callJSMethod(jsCallback, methodName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }
}
