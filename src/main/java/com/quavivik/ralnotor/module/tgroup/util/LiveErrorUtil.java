/*
 * Turns a numeric live error code into a readable message and shows it as a short toast.
 */
package com.quavivik.ralnotor.module.tgroup.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;

public class LiveErrorUtil {
    /**
     * Category key under which handleErrorCode looks up error descriptions.
     */
    public final static String LIVE_ERROR_CODE_NAME = "live";

    /**
     * handle error code
     *
     * @param mContext
     * @param errorCode
     */
    public static void handleErrorCode(Context mContext, Integer errorCode) {
        String errMsg = ErrorCodeUtil.getErrorDesc(mContext, LIVE_ERROR_CODE_NAME, errorCode);
        // An empty or null description shows no toast.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showShortToast(mContext, errMsg);
        }
    }

}
