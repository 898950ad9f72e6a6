/*
 * Immutable description of the host app: id, name, icon, version name and version code are set
 * once in the constructor and only read afterwards through getters.
 */
package com.quavivik.ralnotor.core;

/**
 * 宿主应用信息
 *
 */
public class AppInfo {
    private String appId;
    private String appName;
    private int appIcon;
    private String versionName;
    private int versionCode;

    /**
     * Arguments are stored as given; nulls are not checked.
     */
    public AppInfo(String appId, String appName, int appIcon, String versionName, int versionCode) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
