package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of device_stopShake (none).
 */
public class DeviceStopShakeData implements BaseJSModelData {
}
