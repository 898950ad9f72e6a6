// Stand-in for the ByteDance video uploader's log switch (com.ss.bduploader, served by no registry),
// written from its caller square/utils/VodUploadManagerV2: the uploader's lines, once turned on, go
// to logcat and/or the callback as the print type says (bit 1 logcat, bit 2 the callback).
package com.ss.bduploader;

import android.util.Log;

public class BDUploadLog {
    public interface ALogCallback {
        void onLog(int level, String tag, String content);
    }

    private static final String TAG = "BDUploader";
    private static volatile boolean on;
    private static volatile int minLevel;
    private static volatile int printType = 1;
    private static volatile ALogCallback callback;

    /** Turns the lines of {@code level} and above on (value 1) or all off (value 0). */
    public static void turnOn(int level, int value) {
        minLevel = level;
        on = value != 0;
    }

    public static void setLogPrintType(int type) {
        printType = type;
    }

    public static void setALogCallback(ALogCallback cb) {
        callback = cb;
    }

    static void log(int level, String content) {
        if (!on || level < minLevel) return;
        if ((printType & 1) != 0) Log.println(Log.INFO, TAG, content);
        ALogCallback cb = callback;
        if ((printType & 2) != 0 && cb != null) cb.onLog(level, TAG, content);
    }
}
