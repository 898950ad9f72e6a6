/*
 * Supplies host app details to the account SDK. App id, version name and version code are read
 * from the wrapped CCCoreAppInfoDelegate on each call. Channel and SDK version name are fixed
 * strings captured at construction. Every method ignores the Context parameter that the interface
 * requires.
 */
package com.quavivik.ralnotor.core.account;

import android.content.Context;

import com.quavivik.ralnotor.account.OnCCHostInfoDelegate;
import com.quavivik.ralnotor.core.CCCoreAppInfoDelegate;

public class CCHostInfoDelegateImpl implements OnCCHostInfoDelegate {
    private CCCoreAppInfoDelegate appInfoDelegate;
    private String sdkVersionName;
    private String channel;

    public CCHostInfoDelegateImpl(CCCoreAppInfoDelegate appInfoDelegate, String channel, String sdkVersionName) {
        this.appInfoDelegate = appInfoDelegate;
        this.channel = channel;
        this.sdkVersionName = sdkVersionName;
    }

    @Override
    public String getAppId(Context context) {
        return appInfoDelegate.getAppId();
    }

    @Override
    public String getVersionName(Context context) {
        return appInfoDelegate.getVersionName();
    }

    @Override
    public int getVersionCode(Context context) {
        return appInfoDelegate.getVersionCode();
    }

    @Override
    public String getSdkVersionName(Context context) {
        return sdkVersionName;
    }

    @Override
    public String getChannel(Context context) {
        return channel;
    }
}
