/*
 * Host app metadata: channel, app id, app and SDK versions, each read with a Context.
 */
package com.quavivik.ralnotor.account;

import android.content.Context;

public interface OnCCHostInfoDelegate {
    String getChannel(Context context);

    String getAppId(Context context);

    String getVersionName(Context context);

    int getVersionCode(Context context);

    String getSdkVersionName(Context context);
}
