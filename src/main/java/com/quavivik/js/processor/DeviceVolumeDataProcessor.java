package com.quavivik.js.processor;

import android.content.Context;
import android.media.AudioManager;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

/**
 * device_volume: tells the page the media volume and its maximum.
 */
public class DeviceVolumeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, JSCallback jsCallback) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String json = JSONUtil.getInstance().addStatus(0).addMessage("success")
                .addExtraData("volume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
                .addExtraData("maxVolume", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                .build();
        JSEvent.callJSMethod(jsCallback, callbackName, json);
    }
}
