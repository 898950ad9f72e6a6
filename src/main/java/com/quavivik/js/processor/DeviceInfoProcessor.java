package com.quavivik.js.processor;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.JSNetworkUtil;

/**
 * device_info: tells the page the device, the system, the app's version and the network.
 */
public class DeviceInfoProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        Point screen = DisplayUtils.getScreenSize(context);
        String json = JSONUtil.getInstance().addStatus(0).addMessage("success")
                .addExtraData("platform", "android")
                .addExtraData("model", Build.MODEL)
                .addExtraData("systemVersion", Build.VERSION.RELEASE)
                .addExtraData("deviceId", DeviceUtils.getDeviceID(context))
                .addExtraData("appVersion", DeviceUtils.getVersionName(context))
                .addExtraData("screenWidth", screen.x)
                .addExtraData("screenHeight", screen.y)
                .addExtraData("networkType", JSNetworkUtil.getNetworkType(context))
                .build();
        JSEvent.callJSMethod(jsCallback, callbackName, json);
    }
}
