/*
 * Static helpers that check whether a string is all digits, format a count, and turn timestamps
 * into display or server-style strings. The three formatting wrappers catch any exception, print
 * it and return their input, so a formatting failure shows the raw value instead of crashing.
 */
package com.quavivik.ralnotor.comment.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * 判断是否为纯数字
     */
    public static boolean isNumeric(String string) {
        // Null or empty strings are not numeric.
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        for (int i = 0; i < string.length(); i++) {
            System.out.println(string.charAt(i));
            // Character.isDigit also accepts non-ASCII digits; "12a" stops at 'a' and "-5" fails
            // on the sign.
            if (!Character.isDigit(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 格式化大数值，失败时返回原数值
     */
    public static String getConvertedNumber(Context context, long num) {
        try {
            return NumberUtils.processCountNumber(context, num);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(num);
        }
    }

    /**
     * 计算给定时间距当前（含服务器时间偏移）已过去的时长，失败时返回原字符串
     */
    public static String getConvertedDate(String beginTime) {
        try {
            // The reference time is the current time with the remote offset from SPDefaultContext,
            // so elapsed time is measured against server time.
            return DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), beginTime);
        } catch (Exception e) {
            e.printStackTrace();
            return beginTime;
        }
    }


    /**
     * 转换服务器时区的时间字符串，失败时返回原字符串
     */
    public static String convertServerTimeZoneToOtherStringTime(String beginTime) {
        try {
            return DateTimeUtils.convertServerTimeZoneToOtherStringTime(beginTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beginTime;
    }

    /**
     * 获得带时区的当前时间字符串（提前3秒）
     */
    public static String getCurrentTimeWithServerTimeZone() {
        // Backdates the stamp by 3000 ms; the Z pattern writes the default zone's offset, as in a
        // suffix like +0800.
        long current = System.currentTimeMillis() - 3000L;
        // Built per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return serverFormat.format(new Date(current));
    }


}
