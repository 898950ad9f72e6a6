/*
 * Turns a numeric error code into a short toast, using the text that ErrorCodeUtil finds for that
 * code under the module name cc_group.
 */
package com.quavivik.ralnotor.group.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;

public class GroupErrorUtil {

    public static final String MODULE = "cc_group";

    public static void handleErrorCode(Context context, Integer errorCode) {
        String errorTips = ErrorCodeUtil.getErrorDesc(context, MODULE, errorCode);
        // Codes without a description give an empty or null text, and then no toast is shown.
        if(!TextUtils.isEmpty(errorTips)) {
            ToastUtils.showShortToast(context, errorTips);
        }
    }
}
