package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of device_info (none).
 */
public class DeviceInfo implements BaseJSModelData {
}
