// Stand-in for the log helper of ByteDance's PlayerKit (com.bytedance.playerkit), the player layer of
// the VOD scene kit, which no registry serves: logs a message and its values under the caller's class.
package com.bytedance.playerkit.utils;

import android.util.Log;

public class L {
    /** Logs method and values at debug level, tagged with the owner's simple class name. */
    public static void d(Object owner, String method, Object... values) {
        StringBuilder sb = new StringBuilder(method);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        Log.d(owner == null ? "PlayerKit" : owner.getClass().getSimpleName(), sb.toString());
    }
}
