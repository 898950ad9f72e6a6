/*
 * Contract the host app implements to supply its identity, channel, icon, version details, domain
 * and anonymous-use setting; only getAppName takes a Context.
 */
package com.quavivik.ralnotor.core;

import android.content.Context;

/**
 * 宿主应用应用信息代理
 *
 */

public interface CCCoreAppInfoDelegate {
    public abstract String getAppId();

    public abstract String getAppName(Context context);

    public abstract String getChannel(); //wandoujia、xiaomi等

    public abstract int getAppIcon();

    public abstract String getVersionName();

    public abstract int getVersionCode();

    public abstract boolean enableAnonymous();

    public abstract String getDomain();

}
