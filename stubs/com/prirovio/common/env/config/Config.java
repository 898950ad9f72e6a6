// Stand-in for a class of the Volc TTSDK (its package renamed com.prirovio here), which no
// registry serves and the first commit lacks: only the members the project calls.
package com.prirovio.common.env.config;

import android.content.Context;

/**
 * The settings of one app id of one SDK business (bit 0 of bizType: live, otherwise VOD).
 */
public class Config {
    private final Context mContext;
    private final String mAppID;
    private final String mAppRegion;
    private final String mAppChannel;
    private final String mAppVersion;
    private final int mBizType;
    private final boolean mAutoStartAppLog;

    public Config(Context context, String appID, String appRegion, String appChannel, String appVersion,
            int bizType, boolean autoStartAppLog) {
        mContext = context.getApplicationContext();
        mAppID = appID;
        mAppRegion = appRegion;
        mAppChannel = appChannel;
        mAppVersion = appVersion;
        mBizType = bizType;
        mAutoStartAppLog = autoStartAppLog;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public String getAppID() {
        return mAppID;
    }

    public String getAppRegion() {
        return mAppRegion;
    }

    public String getAppChannel() {
        return mAppChannel;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public int getBizType() {
        return mBizType;
    }

    public boolean isAutoStartAppLog() {
        return mAutoStartAppLog;
    }
}
