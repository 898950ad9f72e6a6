/*
 * Forwards upgrade error codes to the BI error reporter under the module name given in BI_MODULE.
 * A null or empty code is dropped.
 */
package com.quavivik.framework.automaticupdate.utils;

import android.text.TextUtils;

import com.quavivik.framework.bi.BIIntruder;

public class Journal {
    public static final String BI_DOWNLOAD_ERROR = "1";

    public static final String BI_MODULE = "com.quavivik.upgrade";

    public static void report(String errorCode, String message) {
        if (!TextUtils.isEmpty(errorCode)) {
            BIIntruder.instance().onError(null, BI_MODULE, errorCode, message);
        }
    }
}
