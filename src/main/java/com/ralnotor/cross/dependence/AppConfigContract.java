package com.ralnotor.cross.dependence;

/** The app and device the native kit runs for **/
public abstract class AppConfigContract {
    public abstract String bundleId();

    public abstract String appVersion();

    public abstract String systemVersion();

    public abstract String sdkVersion();

    public abstract String deviceId();

    public abstract String deviceModel();

    public abstract byte networkType();

    public abstract byte appType();

}
