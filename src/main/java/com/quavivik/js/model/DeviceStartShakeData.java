package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

/**
 * Argument of device_startShake: the threshold of a shake and the function called on each.
 */
public class DeviceStartShakeData implements BaseJSModelData {
    @SerializedName("sensorValue")
    private int mSensorValue = 15;

    @SerializedName("shakeCallback")
    private String mShakeCallback;

    public int getSensorValue() {
        return mSensorValue;
    }

    public String getShakeCallback() {
        return mShakeCallback;
    }
}
