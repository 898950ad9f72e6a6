package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of device_stopWatchMicVolume (none).
 */
public class DeviceStopWatchMicVolumeData implements BaseJSModelData {
}
