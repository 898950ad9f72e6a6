package com.quavivik.js.processor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceStartWatchMicVolumeData;
import com.quavivik.js.util.media.JSAudioRecordHelper;

/**
 * device_startWatchMicVolume: records from the microphone into a scratch file and gives the page
 * the volume at the asked interval, until device_stopWatchMicVolume stops the recording (and
 * deletes the file).
 */
public class DeviceStartWatchMicVolumeDataProcessor implements BaseDataProcessor {

    /**
     * The scratch recording; set when watching starts.
     */
    public static String MIC_VOLUME_AAR_PATH = "";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Runnable sVolumeTask;

    @Override
    public void process(Context context, BaseJSModelData data, String callbackName, final JSCallback jsCallback) {
        final DeviceStartWatchMicVolumeData watchData = (DeviceStartWatchMicVolumeData) data;
        final JSAudioRecordHelper recordHelper = JSAudioRecordHelper.instance(context);
        MIC_VOLUME_AAR_PATH = JSAudioRecordHelper.buildRecordFilePath("mic_volume");
        recordHelper.startRecord(MIC_VOLUME_AAR_PATH);
        JSEvent.callJSMethod(jsCallback, callbackName, JSONUtil.getInstance().addStatus(0).addMessage("success").build());

        final long interval = Math.max(watchData.getInterval(), 100);
        if (sVolumeTask != null) {
            HANDLER.removeCallbacks(sVolumeTask);
        }
        sVolumeTask = new Runnable() {
            @Override
            public void run() {
                if (!recordHelper.isRecording()) {
                    return;
                }
                JSEvent.callJSMethod(jsCallback, watchData.getVolumeCallback(), JSONUtil.getInstance()
                        .addStatus(0).addExtraData("volume", recordHelper.getAmplitudeEMA()).build());
                HANDLER.postDelayed(this, interval);
            }
        };
        HANDLER.postDelayed(sVolumeTask, interval);
    }
}
