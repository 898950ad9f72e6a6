/*
 * Formatting helpers for numbers and times; each call into a shared utility is wrapped so that an
 * exception is printed and the raw input is returned instead of being thrown.
 */
package com.quavivik.ralnotor.weike.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            // Character.isDigit accepts any Unicode digit, not only 0-9, while a sign or decimal
            // point makes the result false, so "-1" and "1.5" are rejected.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getConvertedNumber(Context context, long number){
        try {
            return NumberUtils.processCountNumber(context, number);
        } catch (Exception e){
            e.printStackTrace();
        }
        return String.valueOf(number);
    }

    public static String getConvertedDate(String dateStr){
        try{
            // Elapsed time is measured against the current time corrected by the stored remote
            // offset; if parsing fails, the original string is shown as is.
            return DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), dateStr);
        } catch (Exception e){
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String convertServerTimeZoneToOtherStringTime(String serverSideTimeString){
        try{
            return DateTimeUtils.convertServerTimeZoneToOtherStringTime(serverSideTimeString);
        } catch (Exception e){
            e.printStackTrace();
        }
        return serverSideTimeString;
    }

    public static String getCurrentTimeWithServerTimeZone(){
        // The formatted moment is three seconds before now, so 12:00:05 gives 12:00:02, and the Z
        // pattern appends the device's default zone offset, such as +0800.
        long preSecondOfTime = System.currentTimeMillis() - 3 * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return simpleDateFormat.format(new Date(preSecondOfTime));
    }

}
