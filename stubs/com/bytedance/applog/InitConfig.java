// Stand-in for the Volc AppLog SDK (com.bytedance.applog), an analytics vendor SDK that no
// registry serves: only the members the project calls. It sends nothing anywhere; it keeps what it
// is given so the wrapper in com.prirovio.common.applog runs.
package com.bytedance.applog;

/**
 * How an AppLog instance starts: its app id and channel, and which device identifiers it may read.
 */
public class InitConfig {
    private final String mAppId;
    private final String mChannel;
    private ILogger mLogger;
    private UriConfig mUriConfig;
    private boolean mAutoStart = true;
    private boolean mMacEnable = true;
    private boolean mGaidEnabled = true;
    private boolean mImeiEnable = true;
    private boolean mAndroidIdEnabled = true;
    private boolean mOaidEnabled = true;
    private boolean mIccIdEnabled = true;
    private boolean mSerialNumberEnable = true;

    public InitConfig(String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
    }

    public String getAid() {
        return mAppId;
    }

    public ILogger getLogger() {
        return mLogger;
    }

    public boolean isAutoStart() {
        return mAutoStart;
    }

    public void setLogger(ILogger logger) {
        mLogger = logger;
    }

    public void setUriConfig(UriConfig uriConfig) {
        mUriConfig = uriConfig;
    }

    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
    }

    public void setMacEnable(boolean enable) {
        mMacEnable = enable;
    }

    public void setGaidEnabled(boolean enable) {
        mGaidEnabled = enable;
    }

    public void setImeiEnable(boolean enable) {
        mImeiEnable = enable;
    }

    public void setAndroidIdEnabled(boolean enable) {
        mAndroidIdEnabled = enable;
    }

    public void setOaidEnabled(boolean enable) {
        mOaidEnabled = enable;
    }

    public void setIccIdEnabled(boolean enable) {
        mIccIdEnabled = enable;
    }

    public void setSerialNumberEnable(boolean enable) {
        mSerialNumberEnable = enable;
    }
}
