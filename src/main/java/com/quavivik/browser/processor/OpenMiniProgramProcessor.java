/*
 * Launches a WeChat mini program for the page. A null request or an unavailable WeChat app gets
 * status -1. Otherwise a WXLaunchMiniProgram.Req is filled with the user name, optional path and
 * program type, then sent through the IWXAPI, and the reply is status 0 with the type that was
 * sent. Status 0 means only that the request was handed to the API.
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.model.OpenMiniProgramData;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class OpenMiniProgramProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {

        if (data == null) {
            JSEvent.callJSMethod(
                    callback,
                    method,
                    JSONUtil.getInstance().addStatus(-1)
                            .addMessage("open mini program fail, maybe share data json was wrong.")
                            .build()
            );
        } else {
            // Checked before any cast or API use, so a missing or unsupported WeChat app is
            // reported instead of a request being sent.
            if (!SocialSDK.isWXEnable(context)) {
                JSEvent.callJSMethod(
                        callback,
                        method,
                        JSONUtil.getInstance().addStatus(-1)
                                .addMessage("open mini program fail, isWXAppInstalled false or isWXAppSupportAPI false.")
                                .build()
                );
            } else {

                // Started before the switch so each case can add the miniprogramType it chose.
                JSONUtil jsonUtil = JSONUtil.getInstance().addStatus(0)
                        .addMessage("call WXLaunchMiniProgram.Req.");

                OpenMiniProgramData openMiniProgramData = (OpenMiniProgramData) data;

                String userName = openMiniProgramData.getName();
                String path = openMiniProgramData.getPath();
                int type = openMiniProgramData.getType();

                IWXAPI api = SocialSDK.getWXAPI(context);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                // An empty or null path leaves req.path unset.
                if (!TextUtils.isEmpty(path)) {
                    req.path = path;
                }
                // 1: test, 2: preview, otherwise release
                switch (type) {
                    case 1:
                        req.miniprogramType = 1;
                        jsonUtil.addExtraData("miniprogramType",1);
                        break;
                    case 2:
                        req.miniprogramType = 2;
                        jsonUtil.addExtraData("miniprogramType",2);
                        break;
                    // Any other value, such as 0 or 5, falls back to type 0, and the reply reports
                    // that 0 rather than the page's value.
                    default:
                        req.miniprogramType = 0;
                        jsonUtil.addExtraData("miniprogramType",0);
                        break;
                }

                // The return value of sendReq is ignored, so the reply below is status 0
                // regardless.
                api.sendReq(req);

                JSEvent.callJSMethod(
                        callback,
                        method,
                        jsonUtil.build()
                );
            }
        }
    }
}
