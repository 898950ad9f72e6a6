// Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves: see
// PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    /** MIUI push is never on here. */
    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }
}
