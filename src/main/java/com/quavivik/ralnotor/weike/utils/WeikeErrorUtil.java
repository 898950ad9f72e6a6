/*
 * Turns an error code and message into a short toast: the reserved code shows the given message
 * directly, and any other code is looked up under "cc_weike" and shown only when the lookup yields
 * text.
 */
package com.quavivik.ralnotor.weike.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;

public class WeikeErrorUtil {

    public final static String WEIKE_ERROR_CODE_NAME = "cc_weike";

    public final static int WEIKE_OFFICIAL_RESERVE   = -3150113;

    public static void handleErrorCode(Context context, Integer code, String msg){
        // The Integer is unboxed for this comparison, so a null code throws NullPointerException.
        if (code == WEIKE_OFFICIAL_RESERVE) {
            ToastUtils.showShortToast(context, msg);
        } else {
            /// 官方错误码
            String msgCode = ErrorCodeUtil.getErrorMessage(context, WEIKE_ERROR_CODE_NAME, code, msg);
            if(!TextUtils.isEmpty(msgCode)){
                ToastUtils.showShortToast(context, msgCode);
            }
        }
    }

}
