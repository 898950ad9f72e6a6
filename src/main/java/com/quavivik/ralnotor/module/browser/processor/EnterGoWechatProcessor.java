/*
 * Handles goto_wechat by asking the social SDK's WeChat API to open the WeChat app. It then
 * replies status 0 and "success" without checking whether the app opened, and it never reads the
 * data argument.
 */
package com.quavivik.ralnotor.module.browser.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.social.sdk.SocialSDK;

public class EnterGoWechatProcessor implements BaseDataProcessor
{

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackFunction, JSCallback js)
    {
        SocialSDK.getWXAPI(context).openWXApp();
        JSEvent.callJSMethod(js, callbackFunction, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
