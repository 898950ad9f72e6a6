/*
 * Takes the user to the index screen by passing 1 to ActivityRouter.goIndexActivity, then replies
 * status 0 "success" to the page.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.content.Context;

import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.js.object.EnterDiscoverVo;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

import o.JSVo;
import o.JSBridge;
import o.JSProcessor;

public class EnterDiscoveryProcessor implements JSProcessor {
    @Override
    public <D extends JSVo> void process(Context context, D data, String callback, JSBridge bridge) {
        // Any other value type, or null, skips both the navigation and the reply, leaving the JS
        // callback unanswered.
        if (data instanceof EnterDiscoverVo) {
            ActivityRouter.goIndexActivity(context, 1);
            String returnJSON = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("success")
                    .build();
            JSEvent.callJSMethod(bridge, callback, returnJSON);
        }
    }
}
