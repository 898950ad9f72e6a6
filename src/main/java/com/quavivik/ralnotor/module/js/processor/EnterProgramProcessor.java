/*
 * Opens the content screen for the video id in EnterProgramVo through ActivityRouter and replies
 * status 0 "success". Other value types get neither the navigation nor the reply.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.js.object.EnterProgramVo;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

import o.JSVo;
import o.JSBridge;
import o.JSProcessor;

public class EnterProgramProcessor implements JSProcessor {
    @Override
    public <D extends JSVo> void process(Context context, D data, String callback, JSBridge bridge) {
        if (data instanceof EnterProgramVo) {
            EnterProgramVo enterProgramVo = (EnterProgramVo) data;
            // The id goes to ActivityRouter with no check here, and the reply below is sent as
            // soon as goContentActivity returns.
            ActivityRouter.goContentActivity(context,enterProgramVo.getVideoId());
            String returnJSON = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("success")
                    .build();
            JSEvent.callJSMethod(bridge, callback, returnJSON);
        }
    }
}
