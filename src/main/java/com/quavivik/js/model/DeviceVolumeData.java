package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of device_volume (none).
 */
public class DeviceVolumeData implements BaseJSModelData {
}
