/*
 * Static helpers that check for digit-only strings and wrap shared number and date formatting,
 * each wrapper returning its input unchanged when the wrapped call throws.
 */
package com.quavivik.ralnotor.group.space.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {


    /**
     * Null or empty strings, signs, spaces and decimal points all give false, so "-5" and " 5" are
     * rejected while "007" passes.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) return false;
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from the plain decimal text of count, so on failure 1234 comes back as "1234".
     */
    public static String getConvertedNumber(Context mContext, long count) {
        String cs_value = String.valueOf(count);
        try {
            cs_value = NumberUtils.processCountNumber(mContext, count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cs_value;
    }

    public static String getConvertedDate(String date) {
        String time = date;
        try {
            // Relative time is measured against the value of getCurrentTimeWithRemoteOffset rather
            // than raw System.currentTimeMillis.
            time = DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String convertServerTimeZoneToOtherStringTime(String date) {
        String tim = date;
        try {
            tim = DateTimeUtils.convertServerTimeZoneToOtherStringTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tim;
    }

    public static String getCurrentTimeWithServerTimeZone() {
        // The timestamp is taken 3000 ms before now and formatted in the device's default time
        // zone with a numeric offset, such as a trailing +0800 when that zone is eight hours ahead
        // of UTC.
        long systemTime = System.currentTimeMillis() - 3000;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date = new Date(systemTime);
        return formatter.format(date);
    }


}
