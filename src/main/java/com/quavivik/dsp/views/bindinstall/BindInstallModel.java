/*
 * Plain holder for one bind-install offer: the text shown beside the checkbox, the package name
 * tested against installed apps, and the APK URL to download. BindInstallView fills it from one
 * server URL split in two.
 */
package com.quavivik.dsp.views.bindinstall;

public class BindInstallModel {
    /**
     * 文案
     * url 包名
     * apk地址
     */
    private String mContent;
    private String mPackageName;
    private String mApkUrl;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String getApkUrl() {
        return mApkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.mApkUrl = apkUrl;
    }
}
