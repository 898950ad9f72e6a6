/*
 * Stateless helpers for strings: blank checks, lenient number parsing, stripping tags, and
 * converting millisecond counts to and from clock-style text. The time helpers pin the zone to
 * GMT+0, so a millisecond count prints as an elapsed duration rather than a local time of day.
 */
package com.quavivik.ocs.player.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

	public static boolean isBlank(String str) {
		return (str == null || str.trim().isEmpty());
	}

	public static int string2Int(String intstr) {
		
		int result = 0;
		if (!isBlank(intstr)) {
			try {
				// Parsing as float accepts decimals and truncates toward zero, so "3.9" gives 3
				// and "-2.5" gives -2. Unparsable or blank text yields 0, and values outside int
				// range clamp to Integer.MAX_VALUE or MIN_VALUE.
				result = (int)Float.parseFloat(intstr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String trim(String text) {
		// Null and empty strings come back unchanged, so null is never turned into an empty
		// string.
		return (text == null || text.length() == 0) ? text : text.trim();
	}
	
	public static String getTimeString(long time,String formate){
		String formateString="HH:mm:ss";
		if (!isBlank(formate)) {
			formateString = formate;
		}
		SimpleDateFormat formatter=new SimpleDateFormat(formateString,Locale.getDefault());
		// 3723000 ms prints as 01:02:03. With HH the hour wraps at 24, so 90000000 ms (25 hours)
		// prints 01:00:00.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date date = new Date(time);			
		formatter.format(date);
		return formatter.format(date);		
	}
	
	public static long getLongFromTimeString(String timeStr, String formate){

        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }

		String formateString="HH:mm:ss";
		if (!isBlank(formate)) {
			formateString = formate;
		}

		SimpleDateFormat formatter = new SimpleDateFormat(formateString, Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = null;
        try {
            // Inverse of getTimeString: "01:02:03" gives 3723000. Parse failures are swallowed and
            // return 0, the same as empty input.
            date = formatter.parse(timeStr);
        } catch (Exception e) {
        }
		return (date == null) ? 0 : date.getTime();

	}
	
	public static String replaceHtml(String original) {
		
		if (isBlank(original)) {
			return "";
		}
		
		// The match is non-greedy, so "<b>Hi</b>" becomes "Hi". A lone "<" with no closing ">"
		// stays, and a tag split across lines is kept because . does not match line breaks.
		Pattern compile = Pattern.compile("<.+?>");
        Matcher matcher = compile.matcher(original);
        original = matcher.replaceAll("");
        return original;
	}
	
	
	public static boolean trimmedEqualsIgnoreCase(String str1, String str2) {
		// Two nulls count as equal, and a null never equals a string.
		if (str1 != null && str2 != null) {
			return str1.trim().equalsIgnoreCase(str2.trim());
		} else if (str1 == null && str2 == null) {
			return true;
		} else {
			return false;
		}
	}
	

	public static boolean isUrl(String path) {
		if (path == null) {
			return false;
		}

		if (path.contains("http://") || path.contains("https://") || path.contains("ftp://")) {
			return true;
		}

		return false;
	}
	
	public static String getFormatDateString(Date date, String formate) {
		
		// A null pattern throws here, outside the try; a failure while formatting is logged and
		// returns null.
		SimpleDateFormat formatter = new SimpleDateFormat(formate,Locale.getDefault());
		
		String formatDate = null;
		try   
	    {   
	      formatDate = formatter.format(date);

	    } catch (Exception e)
	    {   
	       e.printStackTrace();   
	    }
		
		return formatDate;
	}
	
	/**
	 * 根据毫秒数，转成00:00格式时间串返回
	 */
	public static String formatTimeBymmss(int millsecond){
        // Minutes are not capped at 59: 3725000 ms gives 62:05.
        int cnt = millsecond / 1000;
        int seconds = cnt % 60;
        int mins = cnt / 60;
        String strmm = frontCompWithZero(mins, 2);
        String strds = frontCompWithZero(seconds,2);
        StringBuffer distime = new StringBuffer().
        		append(strmm).
        		append(":").
        		append(strds);
        return distime.toString();
	}
	
	/**
	 * 根据毫秒数转成00:00:00格式时间串返回，不足一小时时为00:00格式
	 */
	public static String formatTimeByhhmmss(int millsecond){
		// Exactly one hour already uses three fields: 3600000 gives 01:00:00 and 3602000 gives
		// 01:00:02.
		if(millsecond < 60 * 60 * 1000){
			return formatTimeBymmss(millsecond);
		}else{
			return formatTimeByhhmmssWithZore(millsecond);
		}
	}
	
	/**
	 * 根据毫秒数转成00:00:00格式时间串返回
	 */
	public static String formatTimeByhhmmssWithZore(int millsecond){
        // 3723000 ms gives cnt 3723, remainder 123 after 1 hour, then 2 minutes and 3 seconds, so
        // 01:02:03.
        int cnt = millsecond / 1000;
        int seconds = cnt % 3600;
        int hours = cnt / 3600;
        int mins = seconds / 60;
        seconds = seconds % 60;
        String strh = frontCompWithZero(hours,2);
        String strm = frontCompWithZero(mins,2);
        String strs = frontCompWithZero(seconds,2);
        StringBuffer distimestr = new StringBuffer().
        		append(strh).
        		append(":").
        		append(strm).
        		append(":").
        		append(strs);
        return distimestr.toString();
	}
	
	/**
	 * 整形前面补0，补够length长度
	 * @param num field value
	 * @param length length
	 */
	public static String frontCompWithZero(int num,int length)
	{
		   // Pads to at least length digits but never truncates: with length 2, 7 gives 07 and 123
		   // stays 123.
		   return String.format("%0"+length+"d", num); 
	}

	public static void main(String[] args) {
		
		System.out.print(formatTimeByhhmmss(3602000));
	}

	/**
	 * 检查字符串是否为null，如果是则替换为空字符串
	 */
	public static String checkNullString(String input){
		if(input == null){
			input = "";
		}
		return input;
	}

	/**
	 * 特殊符号过滤，用换行代替
	 */
	public static String specialCharacterParse(String text){
		// A null text throws NullPointerException. Each entity becomes its own newline, so
		// "&#xD;&#xA;" yields two.
		return text.replaceAll("&#xD;","\n").replaceAll("&#xA;", "\n");
	}
}
