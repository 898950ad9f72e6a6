/*
 * Turns numeric error codes into user-visible text by looking up a string resource named
 * errorCode_ plus the code's absolute value through reflection on R.string. The public
 * handleErrorCode overloads show a short toast and use a non-null server message before trying the
 * lookup. The private overloads do the lookup and, when no matching field exists, fall back to the
 * ec_usnknown text plus the code. The getErrorDesc overloads do the same lookup but return the
 * text, or null when it can't be produced.
 */
package com.quavivik.ralnotor.utils;

import android.content.Context;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;

import java.lang.reflect.Field;

/**
 * 接口错误代码处理
 * 
 * 
 */
public class ErrorCodeUtil {

	/**
	 * 根据错误代码显示错误信息
	 * 
	 * @param activity
	 * @param errorCode
	 * @param serverMessage
	 *            后台内容
	 */
	public static void handleErrorCode(Context activity, Integer errorCode, String serverMessage) {
		// Any non-null server message wins, even an empty one; the code is looked up only when it
		// is null.
		if (serverMessage != null) {
			ToastUtils.showShortToast(activity, serverMessage);
		} else {
			handleErrorCode(activity, errorCode);
		}
	}

	/**
	 * 根据错误代码显示错误信息
	 * 
	 * @param activity
	 * @param errorCode
	 *            错误代码
	 */
	private static void handleErrorCode(Context activity, Integer errorCode) {
		try {
			// The sign is dropped, so -1001 and 1001 both resolve to the field errorCode_1001.
			Field field = R.string.class.getDeclaredField("errorCode_" + Math.abs(errorCode));
			// Resource ids are static fields, so reflection ignores the object passed to getInt.
			int id = field.getInt(R.string.class);

			if (activity != null) {
				ToastUtils.showShortToast(activity, activity.getResources().getString(id));
			}
		} catch (Exception e) {
			// A missing field lands here, and the code keeps its original sign: -1001 shows the
			// generic text followed by [-1001].
			if (activity != null) {
				ToastUtils.showShortToast(activity, activity.getString(R.string.ec_usnknown) + "[" + errorCode.intValue() + "]");
			}
		}

	}

	/**
	 * 根据错误代码显示错误信息
	 * 
	 * @param activity
	 * @param errorCode
	 *            错误代码
	 */
	private static void handleErrorCode(Context activity, Integer errorCode, Object... args) {
		try {
			Field field = R.string.class.getDeclaredField("errorCode_" + Math.abs(errorCode));
			int id = field.getInt(R.string.class);

			if (activity != null) {
				ToastUtils.showShortToast(activity, String.format(activity.getResources().getString(id), args));
			}
		} catch (Exception e) {
			if (activity != null) {
				// Unlike the two-argument version, the code is appended as errorcode: followed by
				// the code, not in brackets.
				ToastUtils.showShortToast(activity, activity.getString(R.string.ec_usnknown) + "errorcode:" + errorCode.intValue());
			}
		}

	}

	/**
	 * 根据错误代码显示错误信息
	 * 
	 * @param activity
	 * @param errorCode
	 * @param serverMessage
	 *            后台内容
	 * @param args
	 */
	public static void handleErrorCode(Context activity, Integer errorCode, String serverMessage, Object... args) {
		if (serverMessage != null) {
			ToastUtils.showShortToast(activity, serverMessage);
		} else {
			// The varargs are passed on so they fill the format specifiers of the resource text.
			handleErrorCode(activity, errorCode, args);
		}
	}

	/**
	 * 获取错误描述
	 * 
	 * @param context
	 * @param errorCode
	 * @return
	 */
	public static String getErrorDesc(Context context, Integer errorCode, Object... args) {
		String descContent = null;

		try {
			Field field = R.string.class.getDeclaredField("errorCode_" + Math.abs(errorCode));
			int id = field.getInt(R.string.class);
			if (context != null) {
				// A null context leaves the result null even when the field exists.
				descContent = String.format(context.getResources().getString(id), args);
			}
		} catch (Exception e) {

		}

		// Null means no matching field, a null context, a null errorCode or a format error,
		// because every exception is swallowed above.
		return descContent;
	}

	/**
	 * 获取错误描述
	 * 
	 * @param context
	 * @param errorCode
	 * @return
	 */
	public static String getErrorDesc(Context context, Integer errorCode) {
		String descContent = null;

		try {
			Field field = R.string.class.getDeclaredField("errorCode_" + Math.abs(errorCode));
			int id = field.getInt(R.string.class);

			if (context != null) {
				// Even with no arguments, format still parses the text, so a stray % in the
				// resource throws and the method returns null.
				descContent = String.format(context.getResources().getString(id));
			}
		} catch (Exception e) {

		}

		return descContent;
	}

	/**
	 * 获取错误描述
	 * 
	 * @param context
	 * @param errorCode
	 * @return
	 */
	public static String getErrorDesc(Context context, Integer errorCode, String suffix) {
		String descContent = null;

		try {
			// With code -1001 and suffix "a", the field looked up is errorCode_1001_a.
			Field field = R.string.class.getDeclaredField("errorCode_" + Math.abs(errorCode) + "_" + suffix);
			int id = field.getInt(R.string.class);

			if (context != null) {
				descContent = String.format(context.getResources().getString(id));
			}
		} catch (Exception e) {

		}

		return descContent;
	}
}
