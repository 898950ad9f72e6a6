package com.quavivik.bisdk.model.reporter;

import android.text.TextUtils;

import com.quavivik.bisdk.model.AliasUseable;

/**
 * Fields every old-style report carries. toString gives a bare list of JSON members that the
 * report classes splice into their own object.
 */
public class CommonInfo extends AliasUseable {
    private String appkey;
    private String osVersion;
    private String deviceId;
    private String resolution;
    private String deviceName;
    private String appVersion;
    private String network;
    private String userId;
    private String time;
    private String mccmnc;
    private String channel;
    private long timestamp;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        append(builder, "", "c0", "appkey", TextUtils.isEmpty(appkey) ? "" : appkey);
        append(builder, ", ", "c1", "os_version", TextUtils.isEmpty(osVersion) ? "" : osVersion);
        append(builder, ", ", "c2", "deviceid", TextUtils.isEmpty(deviceId) ? "" : deviceId);
        append(builder, ", ", "c3", "resolution", TextUtils.isEmpty(resolution) ? "" : resolution);
        append(builder, ", ", "c4", "devicename", TextUtils.isEmpty(deviceName) ? "" : deviceName);
        append(builder, ", ", "c5", "version", TextUtils.isEmpty(appVersion) ? "" : appVersion);
        append(builder, ", ", "c6", "network", TextUtils.isEmpty(network) ? "" : network);
        append(builder, ", ", "c7", "userid", TextUtils.isEmpty(userId) ? "" : userId);
        append(builder, ", ", "c8", "time", TextUtils.isEmpty(time) ? "" : time);
        append(builder, ", ", "c9", "mccmnc", TextUtils.isEmpty(mccmnc) ? "" : mccmnc);
        append(builder, ", ", "ca", "channel", TextUtils.isEmpty(channel) ? "" : channel);
        append(builder, ", ", "cb", "timestamp", timestamp);
        return builder.toString();
    }

    private void append(StringBuilder builder, String separator, String alias, String name, Object value) {
        builder.append(separator).append("\"").append(isUsedAlais() ? alias : name).append("\":\"").append(value)
                .append("\"");
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMccmnc(String mccmnc) {
        this.mccmnc = mccmnc;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
