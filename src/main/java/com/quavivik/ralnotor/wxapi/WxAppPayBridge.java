/*
 * Holds one pending script callback for a payment: arm stores it, and finish takes it, clears it
 * and hands the result to deliver, which calls the named script method.
 */
package com.quavivik.ralnotor.wxapi;

import android.text.TextUtils;

import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;

public final class WxAppPayBridge {

    private static JSCallback callback;

    private static String callbackName;

    private WxAppPayBridge() {
    }

    /**
     * A new arm replaces any pending callback, and the replaced one is never notified.
     */
    public static void arm(JSCallback callback, String callbackName) {
        WxAppPayBridge.callback = callback;
        WxAppPayBridge.callbackName = callbackName;
    }

    public static void finish(int code, String message) {
        JSCallback callback = WxAppPayBridge.callback;
        String callbackName = WxAppPayBridge.callbackName;
        // Cleared before delivery, so a second result finds nothing armed and is dropped.
        WxAppPayBridge.callback = null;
        WxAppPayBridge.callbackName = null;
        deliver(callback, callbackName, code, message);
    }

    public static void deliver(JSCallback callback, String callbackName, int code, String message) {
        if (callback == null || TextUtils.isEmpty(callbackName)) {
            return;
        }
        JSONUtil info = JSONUtil.getInstance().addStatus(code);
        // Messages are sent only for nonzero codes, so finish(0, null) sends the status alone.
        if (code != 0 && !TextUtils.isEmpty(message)) {
            info.addMessage(message);
        }
        JSEvent.callJSMethod(callback, callbackName, info.build());
    }
}
