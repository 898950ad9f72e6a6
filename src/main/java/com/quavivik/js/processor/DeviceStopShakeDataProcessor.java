package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.ShakeUtil;

/**
 * device_stopShake: stops listening to shakes.
 */
public class DeviceStopShakeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        ShakeUtil shakeUtil = ShakeUtil.getInstance(context);
        shakeUtil.stop();
        shakeUtil.setOnShakeListener(null);
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
