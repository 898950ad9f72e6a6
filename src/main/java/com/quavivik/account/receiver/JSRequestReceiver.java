/*
 * Listens for the JS bridge's request broadcasts and acts only on request errors whose URL
 * contains "login" in any letter case. Those errors are reported to BIIntruder under a fixed error
 * module and code, while start and success broadcasts are received and ignored.
 */
package com.quavivik.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class JSRequestReceiver extends BroadcastReceiver {

    public static final String ERROR_MODULE = "com.quavivik.account.h5";
    public static final int ERROR_MODULE_CODE = 109;

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.quavivik.js.on_request_start".equals(intent.getAction())) {
            //to do nothing

        } else if ("com.quavivik.js.on_request_success".equals(intent.getAction())) {
            //to do nothing

        } else if ("com.quavivik.js.on_request_error".equals(intent.getAction())) {
            // Lower-casing with the default locale makes the match case-insensitive, so a URL
            // containing /Login/ also counts.
            String url = intent.getStringExtra("url").toLowerCase(Locale.getDefault());
            if (url.contains("login")) {
                // A missing http_code extra is reported as -1.
                int httpCode = intent.getIntExtra("http_code", -1);
                String httpMessage = intent.getStringExtra("http_message");
                uploadBI(context, httpCode, httpMessage);
            }
        }
    }


    /**
     * Flattens the fields into key:value; pairs, such as
     * http_code:500;request_message:Timeout;network_time:...; in HashMap iteration order, not
     * insertion order. network_time is the moment of reporting, taken here. The reporting class
     * name is the receiving context's class. Any exception is caught and printed, so a failed
     * report never escapes onReceive.
     */
    private void uploadBI(Context context, int httpCode, String message) {
        try {
            HashMap<String, String> extData = new HashMap<String, String>();
            extData.put("http_code", String.valueOf(httpCode));
            extData.put("request_message", message);
            extData.put("network_time", String.valueOf(System.currentTimeMillis()));

            StringBuilder infoFlow = new StringBuilder();

            Set<String> keys = extData.keySet();

            for (String k : keys) {
                infoFlow.append(k).append(":").append(extData.get(k)).append(";");
            }
            BIIntruder.instance()
                    .onError(context.getClass().getName(),
                            ERROR_MODULE,
                            String.valueOf(ERROR_MODULE_CODE),
                            infoFlow.toString());
            LogUtils.i("错误码上报:" + context.getClass().getName() + ERROR_MODULE_CODE + ERROR_MODULE + extData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
