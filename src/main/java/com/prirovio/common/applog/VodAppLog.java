package com.prirovio.common.applog;

import org.json.JSONObject;

/**
 * The AppLog wrapper of the VOD business; the VOD player SDK is not part of this program, so it
 * reports nothing.
 */
public class VodAppLog extends BaseAppLogWrapper {
    private static final VodAppLog sInstance = new VodAppLog();

    private VodAppLog() {
        mBizType = 2;
    }

    public static VodAppLog getInstance() {
        return sInstance;
    }

    @Override
    public boolean upload(String appId, String eventName, JSONObject data) {
        return false;
    }

    @Override
    protected void updateDeviceID(String appId, String deviceId) {
    }
}
