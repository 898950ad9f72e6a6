/*
 * Opens FocusFansActivity for the user id carried by EnterFansVo, slides it in from the right and
 * replies status 0 "success". Other value types get no navigation and no reply.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.module.js.object.EnterFansVo;
import com.quavivik.ralnotor.module.person.ui.FocusFansActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

import o.JSVo;
import o.JSBridge;
import o.JSProcessor;

public class EnterFansProcessor implements JSProcessor {
    @Override
    public <D extends JSVo> void process(Context context, D data, String callback, JSBridge bridge) {
        if (data instanceof EnterFansVo) {
            EnterFansVo enterFansJSVo = (EnterFansVo) data;
            Intent intent = new Intent(context, FocusFansActivity.class);
            // The favorites processor opens this same activity with index 1, so this extra is what
            // separates the two launches.
            intent.putExtra("index", 2);
            intent.putExtra("userID",enterFansJSVo.getUserId());
            context.startActivity(intent);
            // The cast requires context to be an Activity, and it runs only after startActivity.
            AnimUtils.startActivityFromRightAnim((Activity) context);
            String returnJSON = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("success")
                    .build();
            JSEvent.callJSMethod(bridge, callback, returnJSON);
        }
    }
}
