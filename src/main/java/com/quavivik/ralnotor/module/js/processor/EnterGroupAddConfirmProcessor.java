/*
 * Opens the group add-confirm screen through the CCLiveRouter bridge service for a group id sent
 * from web script, then reports status 0 with "success" to the script callback. Only
 * EnterGroupAddConfirmVo payloads are handled and answered. The reply is sent even when no router
 * service is registered and no screen opens.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.browser.vo.EnterGroupAddConfirmVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterGroupAddConfirmProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if (data instanceof EnterGroupAddConfirmVo) {
            EnterGroupAddConfirmVo vo = (EnterGroupAddConfirmVo) data;

            if (vo != null) {
                CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (liveRouter != null) {
                    // The group id is converted with Long.valueOf before it is handed to the
                    // router.
                    liveRouter.gotoConfirmActivity(context, Long.valueOf(vo.getGroupId()));
                }
            }

            JSEvent.callJSMethod(callback,
                    method,
                    JSONUtil.getInstance()
                            .addStatus(0)
                            .addMessage("success")
                            .build());
        }
    }
}
