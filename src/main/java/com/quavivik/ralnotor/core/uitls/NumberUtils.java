/*
 * Formats counts and prices as display strings. Large counts are shortened with localized
 * ten-thousand or thousand format resources. Prices are padded or trimmed to a set number of
 * decimals. Each method is independent and stateless.
 */
package com.quavivik.ralnotor.core.uitls;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.core.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * Example: 12345 gives 1.2345, which formats as "1.23" and is kept. 20000 gives "2.00",
     * trimmed to "2". 15000 gives "1.50", trimmed to "1.5". Counts below 10000, including
     * negatives, are returned as plain digits.
     */
    public static String processCountNumber(Context context, int count) {
        if (count / 10000 >= 1) {
            String result = new DecimalFormat("0.00").format(count / 10000.0);
            if (result.endsWith("00")) {
                result = result.substring(0, result.length() - 3);
            } else if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            return String.format(context.getString(R.string.cc_core_format_wan), result);
        }
        return String.valueOf(count);
    }

    /**
     * The threshold is 100000, but the divisor is still 10000. Example: 123456 gives "12.3", and
     * 120000 gives "12.0", trimmed to "12". Anything below 100000 is shown in full.
     */
    public static String processCountNumberV2(Context context, int count) {
        if (count / 100000 >= 1) {
            String result = new DecimalFormat("0.0").format(count / 10000.0);
            if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 2);
            }
            return String.format(context.getString(R.string.cc_core_format_wan), result);
        }
        return String.valueOf(count);
    }

    public static String processCountNumber(Context context, float count) {
        // Same rule as the int version; below the threshold String.valueOf(float) keeps a decimal
        // part, for example "5.0".
        if (count / 10000.0f >= 1.0f) {
            String result = new DecimalFormat("0.00").format(count / 10000.0);
            if (result.endsWith("00")) {
                result = result.substring(0, result.length() - 3);
            } else if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            return String.format(context.getString(R.string.cc_core_format_wan), result);
        }
        return String.valueOf(count);
    }

    /**
     * Same rule for long values; any exception falls back to the plain number.
     */
    public static String processCountNumber(Context context, long count) {
        try {
            if (count / 10000L >= 1L) {
                String result = new DecimalFormat("0.00").format(count / 10000.0);
                if (result.endsWith("00")) {
                    result = result.substring(0, result.length() - 3);
                } else if (result.endsWith("0")) {
                    result = result.substring(0, result.length() - 1);
                }
                return String.format(context.getString(R.string.cc_core_format_wan), result);
            }
            return String.valueOf(count);
        } catch (Exception ex) {
            ex.printStackTrace();
            return String.valueOf(count);
        }
    }

    public static String formatPrice(double value) {
        return String.format("%.2f", Double.valueOf(value)).toString();
    }

    /**
     * Only strings with a dot are trimmed. "0+?$" still has to reach the end, so it removes every
     * trailing zero, and then a bare trailing dot is removed: "1.500" becomes "1.5", and "2.00"
     * becomes "2". "100" is left alone.
     */
    public static String formatRestrictPrice(String value) {
        if (value.contains(".")) {
            return value.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return value;
    }

    /**
     * Empty, null or non-positive values count as invalid. A value that does not parse is reported
     * as not invalid.
     */
    public static boolean isInvalidPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return true;
        }
        boolean result = false;
        try {
            if (Double.parseDouble(price) <= 0.0d) {
                result = true;
            }
            return result;
        } catch (NumberFormatException e) {
            return result;
        }
    }

    /**
     * Pads to two decimals: "5" becomes "5.00", "5." becomes "5.00", and "5.5" becomes "5.50".
     * "5.555" is returned untouched, and an empty string passes through.
     */
    public static String formatPrice(String price) {
        if (price.contains(".")) {
            if (price.endsWith(".")) {
                return price + "00";
            }
            if (price.length() == price.indexOf(".") + 2) {
                return price + "0";
            }
            return price;
        } else if (TextUtils.isEmpty(price)) {
            return price;
        } else {
            return price + ".00";
        }
    }

    /**
     * Truncates to one decimal instead of rounding. 3.19 gives "3.1", 3.05 gives "3.0" and then
     * "3", and whole values such as 5.0 give "5".
     */
    public static String formatPriceTwo(double value) {
        double remainder = value % 1.0d;
        if (remainder == 0.0d) {
            return String.valueOf((long) value);
        }
        String text = BigDecimal.valueOf(value).toPlainString();
        String truncated = text.substring(0, text.indexOf(".") + 2);
        if (truncated.endsWith(".0")) {
            return truncated.replace(".0", "");
        }
        return truncated;
    }

    /**
     * Zero or below gives "0", and values under 1000 are shown plainly. For 1000 to 9999, exact
     * thousands give whole numbers. Other values use one decimal with rounding mode 4 (half-up):
     * 1250 gives "1.3", and 1040 gives "1.0", trimmed to "1". From 10000 to 99000 the value rounds
     * to whole thousands, so 12500 gives "13". Above 99000 the capped resource is used.
     */
    public static String formatCountNumber(Context context, int count) {
        if (count <= 0) {
            return "0";
        }
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 10000) {
            if (count % 1000 == 0) {
                return context.getResources().getString(R.string.cc_core_format_thousand, String.valueOf(count / 1000));
            }
            String result = new BigDecimal(String.valueOf(count)).divide(new BigDecimal("1000"), 1, 4).toString();
            if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 2);
            }
            return context.getResources().getString(R.string.cc_core_format_thousand, result);
        } else if (count > 99000) {
            return context.getResources().getString(R.string.cc_core_format_thousand_max);
        } else {
            return context.getResources().getString(R.string.cc_core_format_thousand, new BigDecimal(String.valueOf(count)).divide(new BigDecimal("1000"), 0, 4).toString());
        }
    }

    /**
     * Empty input gives "0". "12" is padded to "12.00" and then trimmed to "12", and "12.0" gives
     * "12". "12.5" and "12.25" are returned unchanged.
     */
    public static String formatPriceThree(String price) {
        try {
            if (TextUtils.isEmpty(price)) {
                return "0";
            }
            if (price.contains(".")) {
                if (price.endsWith(".")) {
                    price = price + "00";
                }
            } else if (!TextUtils.isEmpty(price)) {
                price = price + ".00";
            }
            if (price.endsWith(".00")) {
                return price.replace(".00", "");
            }
            if (price.endsWith(".0")) {
                return price.replace(".0", "");
            }
            return price;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }
}
