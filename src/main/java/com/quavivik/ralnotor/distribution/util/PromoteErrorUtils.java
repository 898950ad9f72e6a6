/*
 * Shows a short toast for an error code, looking its text up under the promote error table and
 * falling back to a generic network-error string resource when the lookup gives null or empty
 * text.
 */
package com.quavivik.ralnotor.distribution.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralnotor.support.tool.ToolErrorCode;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.distribution.R;

public class PromoteErrorUtils {
    /**
     * Table name passed to both lookups, so both methods read the same error texts.
     */
    public static final String PROMOTE_ERRORCODE_NAME = "promote";

    public static void handleErrorCode(Context context, Integer errorCode) {
        String msg = ErrorCodeUtil.getErrorDesc(context, PROMOTE_ERRORCODE_NAME, errorCode);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(context, msg);
        } else {
            ToastUtils.showShortToast(context, (R.string.promote_network_error_toast));
        }
    }

    /**
     * Uses ToolErrorCode, which also takes a default message; the resource fallback applies only
     * when that lookup still returns null or empty.
     */
    public static void handleErrorCodeV2(Context context, Integer errorCode, String defaultMessage) {
        String msg = ToolErrorCode.Companion.getErrorMessage(context, PROMOTE_ERRORCODE_NAME, errorCode, defaultMessage);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(context, msg);
        } else {
            ToastUtils.showShortToast(context, (R.string.promote_network_error_toast));
        }
    }
}
