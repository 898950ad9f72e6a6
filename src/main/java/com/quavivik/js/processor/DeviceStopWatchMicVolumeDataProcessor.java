/*
 * Stops the microphone recording used for volume watching, reports status 0 to the JS callback,
 * then deletes the recording file whose path DeviceStartWatchMicVolumeDataProcessor defines.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.common.util.FileUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.media.JSAudioRecordHelper;

public class DeviceStopWatchMicVolumeDataProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, final BaseJSModelData jsBaseModelData, final String callbackID, final JSCallback jsCallback) {
        JSAudioRecordHelper.instance(context).stopRecord();


        String jsonData = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callbackID, jsonData);

        // Deletion comes after stopRecord, so the recorder has been told to stop before its file
        // is removed.
        FileUtils.delete(DeviceStartWatchMicVolumeDataProcessor.MIC_VOLUME_AAR_PATH);
    }

}
