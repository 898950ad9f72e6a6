/*
 * Turns prices into display strings. A double is first fixed to two decimals, then any trailing
 * zero fraction is trimmed.
 */
package com.quavivik.ralnotor.course.recommend.util;

import android.text.TextUtils;

import java.util.Locale;

public class NumberUtils {
    /**
     * Locale.US keeps the decimal separator a period on every device. For example, 12.0 becomes
     * "12.00" and then "12", while 12.5 stays "12.50".
     */
    public static String formatPrice(final double value) {
        return formatPrice(String.format(Locale.US, "%.2f", value).toString());
    }
    /// <summary>
    /// 优惠价格(去除.00保留两位)
    /// </summary>
    public static  String formatPrice(String value) {

        try {
            // A null or empty input yields "0".
            if (TextUtils.isEmpty(value)) {
                return "0";
            }
            // Gives every value a fraction before trimming: "5." becomes "5.00", and "5" becomes
            // "5.00".
            if (value.contains(".")) {
                if (value.endsWith(".")) {
                    value += "00";
                }
            }
            else {
                if (!TextUtils.isEmpty(value)) {
                    value += ".00";
                }
            }
            // "5.00" becomes "5" and "3.0" becomes "3". Other fractions such as "2.50" are kept.
            if (value.endsWith(".00")) {
                value = value.replace(".00", "");
            }
            else if (value.endsWith(".0")) {
                value = value.replace(".0", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }
}
