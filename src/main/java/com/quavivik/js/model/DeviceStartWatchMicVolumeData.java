package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of device_startWatchMicVolume: how often (ms) the function is given the microphone's volume.
 */
public class DeviceStartWatchMicVolumeData implements BaseJSModelData {
    @SerializedName("interval")
    private long mInterval = 500;

    @SerializedName("volumeCallback")
    private String mVolumeCallback;

    public long getInterval() {
        return mInterval;
    }

    public String getVolumeCallback() {
        return mVolumeCallback;
    }
}
