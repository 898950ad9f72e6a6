package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceStartShakeData;
import com.quavivik.js.util.ShakeUtil;

/**
 * device_startShake: listens to the accelerometer and calls the page's shake function on each
 * shake, until device_stopShake.
 */
public class DeviceStartShakeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, final JSCallback jsCallback) {
        final DeviceStartShakeData shakeData = (DeviceStartShakeData) data;
        ShakeUtil shakeUtil = ShakeUtil.getInstance(context);
        shakeUtil.setSensorValue(shakeData.getSensorValue());
        shakeUtil.setOnShakeListener(new ShakeUtil.OnShakeListener() {
            @Override
            public void onShake() {
                JSEvent.callJSMethod(jsCallback, shakeData.getShakeCallback(),
                        JSONUtil.getInstance().addStatus(0).addMessage("shake").build());
            }
        });
        shakeUtil.start();
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());
    }
}
