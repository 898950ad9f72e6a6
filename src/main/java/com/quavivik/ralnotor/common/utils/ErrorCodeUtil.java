/*
 * Turns numeric error codes into user-facing text by looking up string resources by name at run
 * time, then either shows the text as a short toast or returns it. Codes without a module use
 * "errorCode_" plus the absolute decimal value, and module codes use the module name,
 * "_errorCode_" and the hex value. Several variants fall back to the "ec_usnknown" resource when
 * no name matches, getErrorMessage falls back to a caller message or R.string.common_error_server,
 * and a non-null errorMsg, when one is passed, takes precedence over any lookup.
 */
package com.quavivik.ralnotor.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.R;

/**
 * 功能描述：Error Code Util
 */
public class ErrorCodeUtil {


    /**
     * 功能描述：获取错误信息并提示
     *
     * @param context
     * @param errorCode
     */
    private static void handleErrorCode(Context context, Integer errorCode) {
        // Any exception, such as a null errorCode or a missing fallback resource, is swallowed and
        // nothing is shown.
        try {
            // Math.abs makes -1001 and 1001 share the name "errorCode_1001"; getIdentifier returns
            // 0 when no resource has that name, which triggers the fallback.
            int identifier = context.getResources().getIdentifier("errorCode_" + Math.abs(errorCode.intValue()), "string", context.getPackageName());
            if (identifier <= 0) {
                identifier = context.getResources().getIdentifier("ec_usnknown", "string", context.getPackageName());
            }

            if (context != null) {
                ToastUtils.showShortToast(context, context.getResources().getString(identifier));
            }

        } catch (Exception e) {
        }
    }

    /**
     * 功能描述：获取错误信息并提示
     *
     * @param context
     * @param errorCode
     */
    private static void handleErrorCode(Context context, Integer errorCode, Object... args) {
        try {
            int identifier = context.getResources().getIdentifier("errorCode_" + Math.abs(errorCode.intValue()), "string", context.getPackageName());
            if (identifier <= 0) {
                identifier = context.getResources().getIdentifier("ec_usnknown", "string", context.getPackageName());
            }

            if (context != null) {
                // The args fill format specifiers in the resource text, for example "Retry in %d
                // s" with args 5 gives "Retry in 5 s"; a specifier with no matching arg throws,
                // and the exception is swallowed.
                ToastUtils.showShortToast(context, String.format(context.getResources().getString(identifier), args));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 功能描述：获取错误信息并提示
     *
     * @param context
     * @param errorCode
     */
    public static void handleErrorCode(Context context, Integer errorCode, String errorMsg) {
        // A non-null errorMsg, even an empty one, is shown as it is and the code is ignored.
        if (errorMsg != null) {
            ToastUtils.showShortToast(context, errorMsg);
        } else {
            handleErrorCode(context, errorCode);
        }
    }

    /**
     * 功能描述：获取错误信息并提示
     *
     * @param context
     * @param errorCode
     */
    public static void handleErrorCode(Context context, Integer errorCode, String errorMsg,
                                       Object... args) {
        if (errorMsg != null) {
            ToastUtils.showShortToast(context, errorMsg);
        } else {
            handleErrorCode(context, errorCode, args);
        }
    }

    public static String getErrorDesc(Context context, Integer errorCode, Object... args) {
        // Returns null whenever anything in the lookup or formatting throws, including a null
        // context or errorCode.
        try {
            int identifier = context.getResources().getIdentifier("errorCode_" + Math.abs(errorCode.intValue()), "string", context.getPackageName());
            if (identifier <= 0) {
                identifier = context.getResources().getIdentifier("ec_usnknown", "string", context.getPackageName());
            }

            if (context != null) {
                return String.format(context.getResources().getString(identifier), args);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getErrorDesc(Context context, Integer errorCode) {
        try {
            // Unlike the variant above, there is no "ec_usnknown" fallback: an unknown code gives
            // identifier 0, getString throws, and null is returned. String.format with no args
            // still treats a "%" in the text as a specifier.
            int identifier = context.getResources().getIdentifier("errorCode_" + Math.abs(errorCode.intValue()), "string", context.getPackageName());
            if (context != null) {
                return String.format(context.getResources().getString(identifier));
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getErrorDesc(Context context, Integer errorCode, String errorMsg) {
        // A non-null errorMsg is returned without any lookup; otherwise this behaves like
        // getErrorDesc(Context, Integer).
        if (errorMsg != null) {
            return errorMsg;
        }
        try {
            int identifier = context.getResources().getIdentifier("errorCode_" + Math.abs(errorCode.intValue()), "string", context.getPackageName());
            if (context != null) {
                return String.format(context.getResources().getString(identifier));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取本应用的错误信息
     *
     * @param context
     * @param errorCode
     * @return
     * @see #getErrorMessage(Context, String, Integer, String)
     */
    @Deprecated
    public static String getErrorDesc(Context context, String module, Integer errorCode) {
        return getErrorMessage(context, module, errorCode, null);
    }


    /**
     * 获取指定模块的错误信息
     *
     * @param context
     * @param module         模块名称
     * @param errorCode      错误代码
     * @param defaultMessage 没有对应的错误信息使用默认错误信息文本，如果此参数为空，使用默认的服务器错误提示
     * @return 获取结果，如果未找到对应的信息文本返回默认的错误信息文本
     */
    public static String getErrorMessage(Context context, String module, Integer errorCode, String defaultMessage) {
        // A null context returns defaultMessage unchanged, which may itself be null.
        if (null == context) {
            return defaultMessage;
        }
        // The code is written in hex, so module "login" with 255 looks up "login_errorCode_ff",
        // and -1 becomes "ffffffff"; a null errorCode throws when it is unboxed.
        int identifier = context.getResources().getIdentifier(module + "_errorCode_" + Integer.toHexString(errorCode), "string",
                context.getPackageName());
        if (identifier <= 0) {
            // An empty defaultMessage counts as absent and is replaced by the common server error
            // text.
            defaultMessage = TextUtils.isEmpty(defaultMessage) ? context.getResources().getString(R.string.common_error_server) : defaultMessage;
            return defaultMessage;
        } else {
            return context.getResources().getString(identifier);
        }
    }

    public static String getErrorDesc(Context context, String module, Integer errorCode, Object... args) {
        // Nothing here is caught, so a lookup or format failure propagates to the caller.
        int identifier = context.getResources().getIdentifier(module + "_errorCode_" + Integer.toHexString(errorCode), "string", context.getPackageName());
        if (identifier <= 0) {
            identifier = context.getResources().getIdentifier("ec_usnknown", "string", context.getPackageName());
        }

        if (context != null) {
            return String.format(context.getResources().getString(identifier), args);
        }

        return null;
    }

}
