/*
 * Supplies fixed app identity values to the core module. The app id, version name and code,
 * domain, launcher icon and anonymous flag are constants, while the app name comes from the
 * launch_name string resource and the channel is read from SystemContext on each call.
 */
package com.quavivik.ralnotor.module.live;

import android.content.Context;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.core.CCCoreAppInfoDelegate;

public class CCCoreAppInfoDelegateImpl implements CCCoreAppInfoDelegate {
    @Override
    public String getAppName(Context context) {
        String appName = context.getString(R.string.launch_name);
        return appName;
    }

    @Override
    public String getAppId() {
        return "com.quavivik.ralnotor";
    }

    @Override
    public String getVersionName() {
        return "7.15.0";
    }

    @Override
    public int getVersionCode() {
        return 4300;
    }

    @Override
    public String getDomain() {
        return "cc";
    }

    @Override
    public String getChannel() {
        return SystemContext.getInstance().getChannel();
    }

    @Override
    public int getAppIcon() {
        return R.mipmap.ic_launcher;
    }

    /**
     * Always true, so the core module is told anonymous use is enabled.
     */
    @Override
    public boolean enableAnonymous() {
        return true;
    }
}
