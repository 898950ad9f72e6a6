/*
 * Handles follow_wechat. It installs a listener on the WeChat router, opens the subscribe-message
 * screen, and replies success at once. Later, if the listener reports a subscription, a
 * follow_wechat_success event is fired back to the page.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.wechat.OnWechatListener;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.router.constant.CCWXRouterConstants;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterFollowWechatProcessor implements BaseDataProcessor
{

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackFunction, JSCallback jsCallback)
    {
        CCWXRouter ccwxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        // With no router registered, nothing happens, not even the callback.
        if(ccwxRouter!=null)
        {
            // The listener is set before the screen opens so that a result from that screen can
            // reach it. It fires the event only when subscribed is true.
            ccwxRouter.setOnWechatListener(new OnWechatListener()
            {
                @Override
                public void isSubscribe(boolean subscribed)
                {
                    if (subscribed)
                    {
                        JSEvent.callJSFireEvent(jsCallback, "follow_wechat_success", "");
                    }
                }
            });
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException.
            ccwxRouter.gotoWXSubscribeMessageActivity((Activity) context,
                    JSWebViewActivity.class, "", CCWXRouterConstants.Companion.getWX_FROM_IDENTITY_TEACHER(),
                    CCWXRouterConstants.Companion.getWX_SCENE_TYPE_PERSONAL());
            // This reply means the screen was launched, not that the user subscribed; a
            // subscription is reported later through the event.
            JSEvent.callJSMethod(jsCallback, callbackFunction, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
        }
    }
}
