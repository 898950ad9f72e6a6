package com.quavivik.common.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceIdUtils;

/**
 * The device id: made once from the device's identifiers (DeviceIdUtils), kept in the app's
 * preferences, so it stays the same for the app's whole life on the device.
 */
public class DeviceIdHelper {

    private static final String PREFS_NAME = "common_device_id";
    private static final String KEY_DEVICE_ID = "device_id";

    private final SharedPreferences mPreferences;

    public DeviceIdHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getDeviceId(Context context) {
        String deviceId = mPreferences.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getDeviceUniqueId(context);
            mPreferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
