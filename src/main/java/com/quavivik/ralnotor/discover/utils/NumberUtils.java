/*
 * Formats counts and prices for display. Counts at or above a threshold are divided by 10000,
 * written with fixed decimals, trimmed of trailing zeros and placed into the
 * discover_format_count_wan string resource; smaller counts print as they are. Prices are brought
 * to two decimals, then lose a whole-number '.00' or '.0' suffix.
 */
package com.quavivik.ralnotor.discover.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.discover.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class NumberUtils {

    /**
     * Delegates to the long overload; if that throws, e.g. on a failed resource lookup, the raw
     * number is returned.
     */
    public static String getConvertedNumber(Context context,long number){
        try{
            return processCountNumber(context,number);
        }catch (Exception e){
            e.printStackTrace();
            return String.valueOf(number);
        }
    }

    /**
     * 将点赞数进行处理，如果大于1w ，显示1.1w 1.10w 改为1.1w 1.00w 改为 1w
     * @param data
     */
    public static String processCountNumber(Context context,int data) {
        //大于等于1w的显示
        if ((data / 10000) >= 1) {
            // Integer division keeps counts below 10000, and all negatives, printed plainly. Above
            // that, 12345 gives 1.23, 11000 gives 1.10 then 1.1, and 10000 gives 1.00 then 1,
            // dropping the point too.
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            String zanNumberString = decimalFormat.format(data / 10000.0);
            if (zanNumberString.endsWith("00")) {
                zanNumberString = zanNumberString.substring(0, zanNumberString.length() - 3);
            }else if(zanNumberString.endsWith("0")){
                zanNumberString = zanNumberString.substring(0, zanNumberString.length() - 1);
            }
            return String.format(context.getString(R.string.discover_format_count_wan),zanNumberString);
        } else {
            return String.valueOf(data);
        }
    }

    /**
     * 将点赞数进行处理，如果大于1w ，显示1.1w 1.10w 改为1.1w 1.00w 改为 1w
     * @param data
     */
    public static String processCountNumber(Context context,float data) {
        //大于等于1w的显示
        if ((data / 10000) >= 1) {
            // Float division makes the threshold 10000.0; below it String.valueOf prints the float
            // form, such as 123.0.
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            String zanNumberString = decimalFormat.format(data / 10000.0);
            if (zanNumberString.endsWith("00")) {
                zanNumberString = zanNumberString.substring(0, zanNumberString.length() - 3);
            }else if(zanNumberString.endsWith("0")){
                zanNumberString = zanNumberString.substring(0, zanNumberString.length() - 1);
            }
            return String.format(context.getString(R.string.discover_format_count_wan),zanNumberString);
        } else {
            return String.valueOf(data);
        }
    }

    /**
     * 将点赞数进行处理，如果大于等于10w ，保留一位小数，10.0w 改为 10w
     * @param data
     */
    public static String processCountNumberV2(Context context,int data) {
        //大于等于10w的显示
        if ((data / 100000) >= 1) {
            // One decimal is kept, and a trailing zero removes two characters to drop '.0': 123456
            // gives 12.3, and 100000 gives 10.0 then 10.
            DecimalFormat decimalFormat=new DecimalFormat("0.0");
            String zanNumberString = decimalFormat.format(data / 10000.0);
            if(zanNumberString.endsWith("0")){
                zanNumberString = zanNumberString.substring(0, zanNumberString.length() - 2);//舍去小数后面的0 10.0 - 保留10
            }
            return String.format(context.getString(R.string.discover_format_count_wan),zanNumberString);
        } else {
            return String.valueOf(data);
        }
    }

    /**
     * 将点赞数进行处理，如果大于1w ，显示1.1w 1.10w 改为1.1w 1.00w 改为 1w
     * @param data
     */
    public static String processCountNumber(Context context,long data) {
        //大于等于1w的显示
        if ((data / 10000) >= 1) {
            // Same trimming as the int overload, but long arithmetic accepts counts beyond the int
            // range.
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            String zanNumberString = decimalFormat.format(data / 10000.0);
            if (zanNumberString.endsWith("00")) {
                zanNumberString = zanNumberString.substring(0, zanNumberString.length() - 3);
            }else if(zanNumberString.endsWith("0")){
                zanNumberString = zanNumberString.substring(0, zanNumberString.length() - 1);
            }
            return String.format(context.getString(R.string.discover_format_count_wan),zanNumberString);
        } else {
            return String.valueOf(data);
        }
    }

    public static String formatPrice(double price){
        // Locale.US guarantees a '.' separator, e.g. 12.5 becomes 12.50 and 12.0 becomes 12.00,
        // which the string overload trims to 12.
        return formatPrice(String.format(Locale.US, "%.2f", price).toString());
    }

    public static String formatPrice(String price){
        try{
            if(TextUtils.isEmpty(price)){
                price = "0";
            }else{
                // A missing fraction becomes .00 and a bare trailing point gets 00, so '12' and
                // '12.' both end as 12.
                if(price.contains(".")){
                    if(price.endsWith(".")){
                        price += "00";
                    }
                }else if(!TextUtils.isEmpty(price)){
                    price +=".00";
                }
                // Only an all-zero fraction is removed: 12.00 and 12.0 become 12, while 12.50
                // stays.
                if(price.endsWith(".00")){
                    price = price.replace(".00","");
                }else if(price.endsWith(".0")){
                    price = price.replace(".0","");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return price;
    }
}
