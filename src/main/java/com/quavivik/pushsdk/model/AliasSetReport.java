package com.quavivik.pushsdk.model;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The report of an alias or tags set: who the device is to the push channels.
 */
public class AliasSetReport {

    public enum OsType {
        ANDROID
    }

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAlias(String alias) {
        values.put("alias", alias);
    }

    public void setAppId(String appId) {
        values.put("app_id", appId);
    }

    public void setDeviceId(String deviceId) {
        values.put("device_id", deviceId);
    }

    public void setOsType(OsType osType) {
        values.put("os_type", osType.name().toLowerCase(Locale.US));
    }

    /** The tags as one string, split at the separator. */
    public void setTags(String tags, String separator) {
        values.put("tags", TextUtils.isEmpty(tags) ? Collections.emptyList() : Arrays.asList(tags.split(separator)));
    }

    public void setRegisterId(String registerId) {
        values.put("register_id", registerId);
    }

    public void setReportType(String reportType) {
        values.put("report_type", reportType);
    }

    public void setToken(String token) {
        values.put("token", token);
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
