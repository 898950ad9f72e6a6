package com.quavivik.ocs.slice.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class Utlis {

    /**
     * Whether the app is a debuggable build; the downloads broadcast their test logs only then.
     */
    public static boolean isDebugMode(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
