// Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk), which no registry serves: the app
// initialises the analytics with its app key and channel. This stand-in connects to nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
