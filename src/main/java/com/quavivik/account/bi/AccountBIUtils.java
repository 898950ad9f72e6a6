/*
 * Reports one HTTP error, its status and message, to the BI error channel under module code 109,
 * and logs the same data.
 */
package com.quavivik.account.bi;

import com.quavivik.account.constant.AccountBIConstants;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;

import java.util.HashMap;

/**
 * error 错误码上报
 */
public class AccountBIUtils {
    public static final String HTTP_CODE = "http_code";
    public static final String REQUEST_MESSAGE = "request_message";
    public static final String ERROR_MODULE = "com.quavivik.account.h5";
    public static final int ERROR_MODULE_CODE = 109;

    public static void uploadBI(int http_code,String request_message){
        try {
            HashMap<String, String> errors = new HashMap<String, String>();
            errors.put(HTTP_CODE, String.valueOf(http_code));
            errors.put(REQUEST_MESSAGE, request_message);
            StringBuilder errorInfo = new StringBuilder();
            // HashMap iteration order is unspecified, so uploadBI(404, "x") gives
            // http_code:404;request_message:x; or the two parts swapped; a null message appears as
            // null.
            for (String key : errors.keySet()) {
                errorInfo.append(key).append(":").append(errors.get(key)).append(";");
            }
            BIIntruder.instance().onError(AccountBIConstants.WEB_BROWSER_ACTIVITY_NAME, ERROR_MODULE, String.valueOf(ERROR_MODULE_CODE), errorInfo.toString());
            LogUtils.i("error code upload:JSWebViewActivity" + ERROR_MODULE_CODE + ERROR_MODULE + errors);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
