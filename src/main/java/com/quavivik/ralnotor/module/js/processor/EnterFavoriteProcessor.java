/*
 * Opens FocusFansActivity with index 1 and the user id from EnterFavoriteVo, slides it in from the
 * right, then replies status 0 "success". Any other value type is ignored and gets no reply.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.module.js.object.EnterFavoriteVo;
import com.quavivik.ralnotor.module.person.ui.FocusFansActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

import o.JSVo;
import o.JSBridge;
import o.JSProcessor;

public class EnterFavoriteProcessor implements JSProcessor {
    @Override
    public <D extends JSVo> void process(Context context, D data, String callback, JSBridge bridge) {
        if (data instanceof EnterFavoriteVo) {
            EnterFavoriteVo enterFavoriteJSVo = (EnterFavoriteVo) data;

            Intent intent = new Intent(context, FocusFansActivity.class);
            // Index 1 here versus 2 in the fans processor is the only difference between the two
            // launches of FocusFansActivity.
            intent.putExtra("index", 1);
            intent.putExtra("userID",enterFavoriteJSVo.getUserId());
            context.startActivity(intent);
            // Needs context to be an Activity for this cast to succeed.
            AnimUtils.startActivityFromRightAnim((Activity) context);
            String returnJSON = JSONUtil.getInstance()
                    .addStatus(0)
                    .addMessage("success")
                    .build();
            JSEvent.callJSMethod(bridge, callback, returnJSON);
        }
    }
}
