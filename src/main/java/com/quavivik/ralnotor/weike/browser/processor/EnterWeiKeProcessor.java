/*
 * For EnterWeiKeVo data, looks up the CCWeikeRouter service and opens the student weike info
 * screen for the carried id. It then reports status 0 and "success" through callbackName. Any
 * other data type is ignored and gets no callback.
 */
package com.quavivik.ralnotor.weike.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter;
import com.quavivik.ralnotor.browser.vo.EnterWeiKeVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 进入微课详情页面处理
 */

public class EnterWeiKeProcessor implements BaseDataProcessor
{

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackName,
                                                    JSCallback callback)
    {
        if (data instanceof EnterWeiKeVo)
        {
            EnterWeiKeVo enterWeiKeVo = (EnterWeiKeVo) data;
            CCWeikeRouter weikeRouter = BridgeServiceManager.getInstance().getService(CCWeikeRouter.class);
            if (weikeRouter != null)
            {
                long weikeId = enterWeiKeVo.getCourseId();
                // When getCourseId returns -1, the id is read from getCousreId instead. That value
                // is used even if it is also -1.
                if (weikeId == -1)
                {
                    weikeId = enterWeiKeVo.getCousreId();
                }
                weikeRouter.gotoWeikeInfoForStudentActivity(context, weikeId);
            }
            // Runs whether or not a router was found, so the caller is told success even when no
            // screen opened.
            JSEvent.callJSMethod(callback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }
}
