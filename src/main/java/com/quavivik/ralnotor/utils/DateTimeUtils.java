/*
 * Converts date-time strings and millisecond timestamps between the device's default zone,
 * Asia/Shanghai and GMT, and turns them into display labels such as chat times, weekday names,
 * merged start-end ranges and course-status codes. Most public methods are thin wrappers that pick
 * the zones and hand off to private converters, which parse with a new SimpleDateFormat in the
 * device zone, shift the millisecond value by zone offsets and format again. Server strings that
 * carry their own numeric offset take a separate path that needs no shifting. "Now" comes from the
 * system clock in some methods and from SystemContext's remote-offset clock in others. On a failed
 * parse, some methods fall back to an empty string, the current time, 0 or false, while others
 * keep a null Date and throw NullPointerException.
 */
package com.quavivik.ralnotor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.SystemContext;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils
{
	/**
	 * Status codes returned by getCurrrentStatus. CURRENT_COURSE means the start time has been
	 * reached, SOON_COURSE means it is less than 15 minutes away, and RECENT_COURSE covers later
	 * starts and empty input.
	 */
	public static final int CURRENT_COURSE = 0;
	public static final int SOON_COURSE = 1;
	public static final int RECENT_COURSE = 2;

	/**
	 * Zone ID used as the Beijing side of every conversion. TimeZone.getTimeZone resolves it to
	 * UTC+8.
	 */
	private static final String BEIJING_ZONE_ID = "Asia/Shanghai";

	/**
	 * 把 yyyy-MM-dd HH:mm 格式的时间从 fromDtz 时区换算到 toDtz 时区: String 到->long
	 * 
	 * @param date
	 * @param fromDtz
	 * @param toDtz
	 * @return
	 */
	private static long convertTimeZoneToLongTime(String date, TimeZone fromDtz, TimeZone toDtz)
	{

		// The pattern has no zone, so the string is read as a wall-clock time in the device's
		// default zone. The offset arithmetic below cancels that out: when fromDtz is Beijing and
		// toDtz is the device zone, the result is the true epoch instant of a Beijing wall-clock
		// time. On a UTC device, "… 10:00" parses to 10:00Z, and subtracting 8 h gives 02:00Z,
		// which is 10:00 in Shanghai.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date myDate = null;
		try
		{
			myDate = sdf.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// The shift uses each zone's offset in force at the parsed instant. From UTC to
		// Asia/Shanghai it adds 28,800,000 ms (8
		// hours). A string that does not parse leaves myDate null, so this line throws
		// NullPointerException.
		return myDate.getTime() - fromDtz.getOffset(myDate.getTime()) + toDtz.getOffset(myDate.getTime());
	}

	/**
	 * 解析服务器返回的带时区时间: String 到->long，解析失败返回当前时间
	 * 
	 * @param date
	 * @return
	 */
	private static long convertServerTimeZoneToLongTime(String date)
	{

		// The Z field reads the offset written in the string, so the resulting instant does not
		// depend on the device zone and needs no shift.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		Date myDate = null;
		try
		{
			myDate = sdf.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// myDate is null only when the parse failed. In that case the caller gets the current time
		// instead of an exception.
		if (null != myDate)
		{
			return myDate.getTime();
		}
		else
		{
			return System.currentTimeMillis();
		}
	}

	/**
	 * 解析服务器返回的带时区时间: String 到->本地 yyyy-MM-dd HH:mm，解析失败使用当前时间
	 * 
	 * @param date
	 * @return
	 */
	private static String convertServerTimeZoneToStringTime(String date)
	{

		long time = 0;
		// Two formatters are used: sdfV2 reads the server string together with its offset, and sdf
		// writes the instant back as device-local wall-clock time. On a UTC device,
		// "…T10:00:00+0800" becomes "… 02:00".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdfV2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		Date myDate = null;
		try
		{
			myDate = sdfV2.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		if (null != myDate)
		{
			time = myDate.getTime();
		}
		else
		{
			time = System.currentTimeMillis();
		}

		long resultTime = time;
		return sdf.format(new Date(resultTime));
	}

	/**
	 * 记录当前Long型时间 时区 long long
	 */
	private static long convertTimeZoneToLongTime(long dateTime, TimeZone fromDtz, TimeZone toDtz)
	{
		// This shifts by raw offset plus getDSTSavings. That sum is the zone's fixed DST amount
		// whether or not daylight time is in force at dateTime, so it differs from the
		// instant-based getOffset used by the String overload. From Asia/Shanghai to UTC it is a
		// flat -8 h.
		Date myDate = new Date(dateTime);
		return myDate.getTime() - fromDtz.getRawOffset() - fromDtz.getDSTSavings() + toDtz.getRawOffset() + toDtz.getDSTSavings();
	}

	/**
	 * 记录当前String型时间 时区 String String
	 */
	private static String convertTimeZoneToStringTime(String date, TimeZone fromDtz, TimeZone toDtz)
	{

		long time = 0;
		// Parsing and formatting both use the device zone, so those cancel out and the output wall
		// clock is the input wall clock moved by (toDtz - fromDtz). A Beijing "… 10:00" shown on a
		// UTC device becomes "… 02:00". If the parse fails, myDate stays null and the arithmetic
		// throws NullPointerException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date myDate = null;
		try
		{
			myDate = sdf.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		int toDtzDSTSavings = toDtz.getDSTSavings();
		time =
				myDate.getTime() - fromDtz.getRawOffset() - fromDtz.getDSTSavings() + toDtz.getRawOffset() + toDtzDSTSavings;
		return sdf.format(new Date(time));
	}

	/**
	 * 记录当前String型时间 时区 String String，输出 yyyy-MM-dd'T'HH:mm:ssZ
	 */
	private static String convertTimeZoneToStringTimeV2(String date, TimeZone fromDtz, TimeZone toDtz)
	{

		long time = 0;
		// The input is read as minute-level wall clock and written in the offset pattern. The Z
		// written out is the device zone's offset, not toDtz's. On a UTC device, local "…10:00" to
		// Beijing gives "…T18:00:00+0000".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdfV2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		Date myDate = null;
		try
		{
			myDate = sdf.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		int toDtzDSTSavings = toDtz.getDSTSavings();
		time =
				myDate.getTime() - fromDtz.getRawOffset() - fromDtz.getDSTSavings() + toDtz.getRawOffset() + toDtzDSTSavings;
		return sdfV2.format(new Date(time));
	}

	/**
	 * 记录当前时区Long型时间 Long型 long long String
	 */
	private static String convertTimeZoneToStringTime(long date, TimeZone fromDtz, TimeZone toDtz)
	{

		long time = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The timestamp is moved by (toDtz - fromDtz) and then formatted in the device zone. On a
		// UTC device, converting instant 10:00Z from Beijing to local gives "… 02:00".
		Date myDate = new Date(date);
		int toDtzDSTSavings = toDtz.getDSTSavings();
		time =
				myDate.getTime() - fromDtz.getRawOffset() - fromDtz.getDSTSavings() + toDtz.getRawOffset() + toDtzDSTSavings;
		return sdf.format(new Date(time));
	}

	/**
	 * 记录当前时区Long型时间 Long型 long long String
	 */
	private static String convertTimeZoneToStringTimeV2(long date, TimeZone fromDtz, TimeZone toDtz)
	{

		long time = 0;
		// Same shift as the overload above, but the output also includes seconds. Moving from the
		// device zone to GMT+0 therefore prints the UTC wall clock: with the device in
		// Asia/Shanghai, a local 18:00:00 prints as "… 10:00:00".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date myDate = new Date(date);
		int toDtzDSTSavings = toDtz.getDSTSavings();
		time =
				myDate.getTime() - fromDtz.getRawOffset() - fromDtz.getDSTSavings() + toDtz.getRawOffset() + toDtzDSTSavings;
		return sdf.format(new Date(time));
	}

	/**
	 * 从其他时区转换到北京的字符串时间
	 * 
	 * @param date
	 * @return
	 */
	public static String convertOtherTimeZoneToBeijingString(String date)
	{
		// The device zone is looked up again by its ID and used as the source zone. The target is
		// Beijing, with a minute-level string on both sides.
		return convertTimeZoneToStringTime(date, TimeZone.getTimeZone(TimeZone.getDefault().getID())
				, TimeZone.getTimeZone(BEIJING_ZONE_ID));
	}

	/**
	 * 从其他时区转换到北京的字符串时间
	 * 
	 * @param date
	 * @return
	 */
	public static String convertOtherTimeZoneToBeijingString(long date)
	{

		// This overload takes a timestamp, so the shift uses raw-plus-DST offsets rather than the
		// offset at that instant.
		return convertTimeZoneToStringTime(date, TimeZone.getTimeZone(TimeZone.getDefault().getID())
				, TimeZone.getTimeZone(BEIJING_ZONE_ID));
	}

	/**
	 * 从其他时区转换到北京的LongTime
	 * 
	 * @param date
	 * @return
	 */
	public static long convertOtherTimeZoneToBeijingLongTime(long date)
	{

		// The returned value is the timestamp moved forward by (Beijing - device) offset. It is
		// not a different instant, only a value whose device-local rendering shows Beijing
		// wall-clock time.
		return convertTimeZoneToLongTime(date, TimeZone.getTimeZone(TimeZone.getDefault().getID())
				, TimeZone.getTimeZone(BEIJING_ZONE_ID));
	}

	/**
	 * 格林威治时间 HH:mm 24小时制无时区
	 * 
	 * @param date
	 * @return
	 */
	public static long formatZeroTime(String date)
	{
		// 获取零时区 HH:mm 24小时制
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Setting GMT+0 on the formatter makes the string read as UTC wall clock, so "… 10:00"
		// becomes 10:00Z on any device. A string that does not parse leaves myDate null, and the
		// return line throws.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date myDate = null;
		try
		{
			myDate = sdf.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return myDate.getTime();
	}

	/**
	 * 格林威治时间 HH:mm 24小时制无时区 注意format中的s如果忽略就会抛异常的
	 * 
	 * @param date
	 * @return
	 */
	public static long parseDateTime(String date)
	{
		// The seconds field is required: a "yyyy-MM-dd HH:mm" string does not parse, which leaves
		// myDate null and makes the return throw NullPointerException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date myDate = null;
		try
		{
			myDate = sdf.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return myDate.getTime();
	}

	/**
	 * 将当前系统时区的时间转换成零时区中的时间
	 * 
	 * @param date
	 * @return
	 */
	public static String formatCurrentTime(long date)
	{

		// This passes the device zone as source and GMT+0 as target, so the string shows the UTC
		// wall clock of the timestamp with seconds.
		return convertTimeZoneToStringTimeV2(date, TimeZone.getTimeZone(TimeZone.getDefault().getID())
				, TimeZone.getTimeZone("GMT+0"));
	}

	/**
	 * 将北京时间转换成本时区的时间
	 * 
	 * @param time
	 * @return
	 */
	public static long convertBeijingTimeZoneToOtherLongTime(long time)
	{
		String otherTimezoneID = TimeZone.getDefault().getID();
		// The long overload subtracts 8 h and adds the device zone's raw-plus-DST offset. On a UTC
		// device, 10:00Z becomes 02:00Z.
		long lBeijingTime =
				convertTimeZoneToLongTime(time, TimeZone.getTimeZone(BEIJING_ZONE_ID), TimeZone.getTimeZone(otherTimezoneID));
		return lBeijingTime;
	}

	/**
	 * 将北京时间转换成本时区的时间
	 * 
	 * @param time
	 * @return
	 */
	public static long convertBeijingTimeZoneToOtherLongTime(String time)
	{
		String otherTimezoneID = TimeZone.getDefault().getID();
		// The String overload returns the real epoch instant of a Beijing wall-clock string,
		// whatever the device zone is. getCurrrentStatus and getCourseEndRestTime rely on this
		// when comparing with the current clock.
		long lBeijingTime =
				convertTimeZoneToLongTime(time, TimeZone.getTimeZone(BEIJING_ZONE_ID), TimeZone.getTimeZone(otherTimezoneID));
		return lBeijingTime;
	}
	
	/**
	 * 将服务器返回的带时区时间转换成时间戳
	 * @param time
	 * @return
	 */
	public static long convertServerTimeZoneToOtherLongTime(String time)
	{
		// An unparseable string yields the current time, not an error.
		long lBeijingTime = convertServerTimeZoneToLongTime(time);
		return lBeijingTime;
	}
	
	/**
	 * 将服务器返回的带时区时间转换成本时区String
	 * @param time
	 * @return
	 */
	public static String convertServerTimeZoneToOtherStringTime(String time)
	{
		// Output is device-local "yyyy-MM-dd HH:mm". On a failed parse it is the current local
		// time.
		return convertServerTimeZoneToStringTime(time);
	}

	/**
	 * 将北京时间转换成本时区String
	 * 
	 * @param time
	 * @return
	 */
	public static String convertBeijingTimeZoneToOtherStringTime(long time)
	{

		String otherTimezoneID = TimeZone.getDefault().getID();

		// Example on a UTC device: 10:00Z is treated as a Beijing wall-clock time and comes out as
		// "… 02:00".
		return convertTimeZoneToStringTime(time, TimeZone.getTimeZone(BEIJING_ZONE_ID), TimeZone.getTimeZone(otherTimezoneID));
	}

	/**
	 * 将北京时间转换成本时区String
	 * 
	 * @param time
	 * @return
	 */
	public static String convertBeijingTimeZoneToOtherStringTime(String time)
	{

		String otherTimezoneID = TimeZone.getDefault().getID();
		// If the string does not match "yyyy-MM-dd HH:mm", the shared converter throws
		// NullPointerException rather than returning a fallback.
		return convertTimeZoneToStringTime(time, TimeZone.getTimeZone(BEIJING_ZONE_ID), TimeZone.getTimeZone(otherTimezoneID));
	}

	/**
	 * 将本时区转换成北京时间String
	 * 
	 * @param time
	 * @return
	 */
	public static String convertLocalTimeZoneToBeijingTimeZone(String time)
	{

		// The string is read as device-local wall clock and written with a +8 h shift in the
		// offset pattern. The offset printed is the device's own.
		return convertTimeZoneToStringTimeV2(time, TimeZone.getTimeZone(TimeZone.getDefault().getID()), TimeZone
				.getTimeZone(BEIJING_ZONE_ID));
	}

	/**
	 * 时间转星期几
	 * 
	 * @param dateStr
	 * @return
	 */

	private static String dayForWeek(String dateStr)
	{

		// Only the date part is read. If parsing fails, the Calendar keeps the current time, so
		// the method returns today's weekday.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try
		{
			c.setTime(sdf.parse(dateStr));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// Calendar 的星期日为 1，这里转换成星期一为 1、星期日为 7
		dayOfWeek = (dayOfWeek == 1) ? 7 : dayOfWeek - 1;
		switch (dayOfWeek)
		{
		case 1:
			return "星期一";
		case 2:
			return "星期二";
		case 3:
			return "星期三";
		case 4:
			return "星期四";
		case 5:
			return "星期五";
		case 6:
			return "星期六";
		case 7:
			return "星期日";
		default:
			return "星期八";
		}
	}

	/**
	 * 时间转为日期呀
	 * 
	 * @param nowStr
	 * @param destTimeStr
	 * @return
	 */
	public static String dayForString(String destTimeStr, String nowStr)
	{
		// Both strings are parsed to local midnight through the same Calendar. If nowStr fails to
		// parse, the Calendar still holds destTimeStr's value, the difference is 0 and the result
		// is "今天".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar calendar = Calendar.getInstance();
		try
		{
			calendar.setTime(sdf.parse(destTimeStr));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		long destTime = calendar.getTimeInMillis();
		try
		{
			calendar.setTime(sdf.parse(nowStr));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		long nowTime = calendar.getTimeInMillis();
		// Only exact multiples of one day match a named day. Across a daylight-saving change the
		// midnight gap is an hour longer or shorter, so such dates fall through to the weekday
		// name.
		if (destTime - nowTime == 0)
		{// 同一天
			return "今天";
		}
		else if (destTime - nowTime == 24 * 60 * 60 * 1000)
		{// 第二天
			return "明天";
		}
		else if (destTime - nowTime == 2 * 24 * 60 * 60 * 1000)
		{// 后天
			return "后天";
		}
		else
		{// 其他天
			return dayForWeek(destTimeStr);
		}
	}

	/**
	 * 日期格式化
	 * 
	 * @param serverDateStr
	 * @return
	 */
	public static String dateFormat(String serverDateStr)
	{
		try
		{
			// Parsing stops after the date, so any trailing time is ignored. Substring(5) removes
			// "yyyy-", and the remaining dash becomes "月": month 03 and day 05 come out as
			// "03月05日". Any failure, including null input, returns "".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(serverDateStr);
			String dateStr = sdf.format(date);
			dateStr =
					dateStr.substring(5, dateStr.length());
			dateStr = dateStr.replace("-", "月");

			return dateStr + "日";
		}
		catch (Exception e)
		{
			return "";
		}

	}

	/**
	 * 日期格式化
	 * 
	 * @param serverDateStr
	 * @return MM-dd HH:mm
	 */
	public static String dateFormatV4(String serverDateStr)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(serverDateStr);
			String dateStr = sdf.format(date);
			// Removing the first five characters ("yyyy-") leaves "MM-dd HH:mm".
			return dateStr.substring(5, dateStr.length());
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * 日期格式化
	 * 
	 * @param serverDateStr
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String dateFormatV6(String serverDateStr)
	{
		try
		{
			// Round-tripping keeps only the minute-level date-time. Because the formatter is
			// lenient by default, out-of-range fields roll over instead of failing.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(serverDateStr);
			String dateStr = sdf.format(date);
			return dateStr;
		}
		catch (Exception e)
		{
			return "";
		}

	}

	/**
	 * 日期格式化
	 * 
	 * @param serverDateStr
	 * @return
	 */
	public static String dateFormatV2(String serverDateStr)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The same round trip as dateFormat, but the year is kept and no Chinese suffixes are
			// added.
			Date date = sdf.parse(serverDateStr);
			String dateStr = sdf.format(date);
			return dateStr;
		}
		catch (Exception e)
		{
			return "";
		}

	}

	/**
	 * 从 yyyy-MM-dd HH:mm 格式的时间字串中取出 HH:mm
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateForTime(String date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = "";
		try
		{
			Date timeDate = sdf.parse(date);

			// The deprecated getters read fields in the device zone, which is the zone the parse
			// used, so they return the string's own hour and minute. For example, "… 9:05" yields
			// "09:05".
			int minutes = timeDate.getMinutes();
			int hours = timeDate.getHours();

			time = "" + hours;
			if (hours < 10)
			{
				time = "0" + hours;
			}
			time += ":";

			if (minutes < 10)
			{
				time += ("0" + minutes);
			}
			else
			{
				time += minutes;
			}
		}
		catch (Exception e)
		{
			time = "";
		}
		return time;
	}

	/**
	 * 获取日期
	 * 
	 * @param date
	 * @return
	 */
	public static Date getDateFromStringWithHourAndMinute(String date)
	{

		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// A failed parse returns the current time, so callers cannot tell bad input from the
			// present moment.
			return sdf.parse(date);
		}
		catch (Exception e)
		{
			return new Date();
		}
	}

	/**
	 * 比较时间 包含到精确到分钟
	 * 
	 * @param destDateStr
	 * @param nowDateStr
	 * @return 1:destDateStr精确到分钟的时间 大于 nowDateStr -1:destDateStr精确到分钟的时间小于 nowDateStr
	 *         0:destDateStr精确到分钟的时间等于 nowDateStr
	 */
	public static int compareDate(String destDateStr, String nowDateStr, int offsetTimeMillis)
	{

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long desLong = 0;
		long nowLong = 0;
		try
		{
			Date destDate = sdf.parse(destDateStr);
			// offsetTimeMillis is subtracted from the destination before comparing. With 300000 (5
			// min), a destination of 10:00 gives 0 at 09:55 and -1 at 09:56. Any parse failure
			// also returns 0.
			desLong = destDate.getTime() - offsetTimeMillis;
			Date nowDate = sdf.parse(nowDateStr);
			nowLong = nowDate.getTime();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}

		if (desLong > nowLong)
		{
			return 1;
		}
		else if (desLong < nowLong)
		{
			return -1;
		}
		else
		{
			return 0;
		}

	}

	/**
	 * 转换时间戳为精确到分钟的时间格式 XXXX-XX-XX XX:XX
	 * 
	 * @param time
	 * @return
	 */
	public static String getFormatTimeWithHourAndMinute(long time)
	{

		// The timestamp is rendered in the device's default zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(time));
	}

	/**
	 * 判断 时间是否到了
	 * 
	 * @param destTimeString
	 * @param todayTimeString
	 * @return
	 */
	public static boolean compareDate(String destTimeString, String todayTimeString)
	{

		// This pattern needs seconds. Any parse failure, and equal times, return false.
		DateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date destDate = null;

		Date today = null;

		long desLong = 0;
		long nowLong = 0;
		boolean isEarly = false;

		try
		{
			destDate = simpleDate.parse(destTimeString);

			today = simpleDate.parse(todayTimeString);

			desLong = destDate.getTime();
			nowLong = today.getTime();
			isEarly = (desLong - nowLong) > 0 ? true : false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isEarly;

	}

	/**
	 * 获取当前时间戳
	 * 
	 * @return
	 */
	public static long getCurrentTimeStamp()
	{
		long time = new Date().getTime();
		return time;
	}

	/**
	 * 判断是否显示时间戳
	 * 
	 * @param lastTime
	 * @return
	 */
	public static boolean checkShowTimeStamp(long lastTime)
	{
		boolean isShow = false;
		if (DateTimeUtils.getCurrentTimeStamp() > 160L)
		{
			isShow = true;
		}
		return isShow;
	}

	/**
	 * 传入服务器上的北京时间字符串，返回固定格式的聊天时间字符串
	 * 
	 * @param timeStr
	 * @return
	 */
	public static String getCurrentChatTimeStamp(String timeStr)
	{
		// An empty or null string falls back to the current time.
		if (TextUtils.isEmpty(timeStr))
		{
			return getChatTime(getCurrentTimeStamp());
		}
		else
		{
			// 先转换时区 之前的time服务器上的
			long serverTime = DateTimeUtils.convertBeijingTimeZoneToOtherLongTime(timeStr);
			// 转换结果已是本时区的时间戳
			return getChatTime(serverTime);
		}
	}

	/**
	 * 传入毫秒级，格式化返回时间
	 * 日期==今天 返回HH:mm 日期==昨天 返回昨天HH:mm 日期==前天 ＝返回前天HH:mm 日期==之前的时间 返回MM-dd
	 * 
	 * @param timeStamp
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getChatTime(long timeStamp)
	{
		String outTime = "";
		// Both the timestamp and today are truncated to local midnight by round-tripping through
		// "yyyy-MM-dd". The gap is then 0 or negative for today or later (HH:mm), up to 86,400,000
		// ms for yesterday ("昨天HH:mm"), up to 172,800,000 ms for the day before ("前天HH:mm"), and
		// otherwise "MM-dd". For example, yesterday at 23:30 gives "昨天23:30".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = df.format(new Date(timeStamp));
		String today = df.format(new Date(System.currentTimeMillis()));

		try
		{
			// 所有时间节点 精确到天 所以要和当前时间比较也要转换这个格式的字符，这样才能减出差值
			Date dateToday = df.parse(today);
			Date dateTime = df.parse(time);

			if (dateToday.getTime() - dateTime.getTime() > 0
					&& dateToday.getTime() - dateTime.getTime() <= 24 * 60 * 60 * 1000)
			{
				String hourAndMin = getHourAndMin(timeStamp);
				return "昨天" + hourAndMin;
			}
			else if (dateToday.getTime() - dateTime.getTime() <= 0)
			{
				return getHourAndMin(timeStamp);
			}
			else if (dateToday.getTime() - dateTime.getTime() > 24 * 60 * 60 * 1000
					&& dateToday.getTime() - dateTime.getTime() <= 48 * 60 * 60 * 1000)
			{
				return "前天" + getHourAndMin(timeStamp);
			}
			else
			{
				return getTime(timeStamp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return outTime;

	}

	private static String getHourAndMin(long time)
	{
		SimpleDateFormat sdfHM = new SimpleDateFormat("HH:mm");
		String hm = sdfHM.format(new Date(time));
		return hm;
	}

	private static String getTime(long time)
	{
		SimpleDateFormat sdfM = new SimpleDateFormat("MM-dd");
		String fristtime = sdfM.format(new Date(time));
		return fristtime;
	}

	/**
	 * 格式化返回时间
	 * 
	 * @param timeStamp
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getMyChatTime(long timeStamp)
	{
		String outTime = "";
		// Uses the same day buckets and labels as getChatTime.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = df.format(new Date(timeStamp));
		String today = df.format(new Date(System.currentTimeMillis()));

		try
		{
			// 所有时间节点 精确到天 所以要和当前时间比较也要转换这个格式的字符，这样才能减出差值
			Date dateToday = df.parse(today);
			Date dateTime = df.parse(time);

			if (dateToday.getTime() - dateTime.getTime() > 0
					&& dateToday.getTime() - dateTime.getTime() <= 24 * 60 * 60 * 1000)
			{
				String hourAndMin = getHourAndMin(timeStamp);
				return "昨天" + hourAndMin;
			}
			else if (dateToday.getTime() - dateTime.getTime() <= 0)
			{
				return getHourAndMin(timeStamp);
			}
			else if (dateToday.getTime() - dateTime.getTime() > 24 * 60 * 60 * 1000
					&& dateToday.getTime() - dateTime.getTime() <= 48 * 60 * 60 * 1000)
			{
				return "前天" + getHourAndMin(timeStamp);
			}
			else
			{
				return getTime(timeStamp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return outTime;

	}

	/**
	 * Like getChatTime, but with an extra bucket for 2 to 7 days ago that shows the weekday name
	 * and time. Anything older shows "MM-dd HH:mm" instead of just "MM-dd".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String geChatTime(long timeStamp)
	{
		String outTime = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = df.format(new Date(timeStamp));
		String today = df.format(new Date(System.currentTimeMillis()));

		try
		{
			// 所有时间节点 精确到天 所以要和当前时间比较也要转换这个格式的字符，这样才能减出差值
			Date dateToday = df.parse(today);
			Date dateTime = df.parse(time);

			if (dateToday.getTime() - dateTime.getTime() > 0
					&& dateToday.getTime() - dateTime.getTime() <= 24 * 60 * 60 * 1000)
			{
				String hourAndMin = getHourAndMin(timeStamp);
				return "昨天" + hourAndMin;
			}
			else if (dateToday.getTime() - dateTime.getTime() <= 0)
			{
				return getHourAndMin(timeStamp);
			}
			else if (dateToday.getTime() - dateTime.getTime() > 24 * 60 * 60 * 1000
					&& dateToday.getTime() - dateTime.getTime() <= 48 * 60 * 60 * 1000)
			{
				return "前天" + getHourAndMin(timeStamp);
			}
			else if (dateToday.getTime() - dateTime.getTime() > 2 * 24 * 60 * 60 * 1000
					&& dateToday.getTime() - dateTime.getTime() <= 7 * 24 * 60 * 60 * 1000)
			{
				// time is already the "yyyy-MM-dd" string that dayForWeek parses, and its names
				// come in the 星期X form.
				return dayForWeek(time) + " " + getHourAndMin(timeStamp);
			}
			else
			{
				return getTime(timeStamp) + " " + getHourAndMin(timeStamp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return outTime;

	}

	/**
	 * The hour decides AM or PM, and "hh" supplies 12-hour digits. 13:05 becomes "01:05 PM" and
	 * 00:30 becomes "12:30 AM".
	 */
	private static String getHourAndMin12H(long time)
	{
		SimpleDateFormat sdfH = new SimpleDateFormat("HH");
		int hour = Integer.parseInt(sdfH.format(new Date(time)));
		if (hour < 12)
		{
			return convertTimeTo12H(time) + " AM";
		}
		else
		{
			return convertTimeTo12H(time) + " PM";
		}
	}

	private static String convertTimeTo12H(long time)
	{
		SimpleDateFormat sdfHM = new SimpleDateFormat("hh:mm");
		String hm = sdfHM.format(new Date(time));
		return hm;
	}

	/**
	 * 其他判断时间类
	 * 
	 * @param startTime
	 * @param endTime
	 * @param Todaytime
	 * @return
	 */
	public static boolean isOngoing(String startTime, String endTime, String Todaytime)
	{
		boolean isOngoing = false;
		// Ongoing means start ≤ now < end at minute precision. With start 10:00 and end 11:00, now
		// 10:00 is true and 11:00 is false. An unparseable bound compares as 0, so a bad start
		// still passes and a bad end fails.
		int startCom = DateTimeUtils.compareDate(startTime, Todaytime, 0);
		int endCom = DateTimeUtils.compareDate(endTime, Todaytime, 0);
		if ((startCom == -1 || startCom == 0) && endCom == 1)
		{
			isOngoing = true;
		}

		return isOngoing;
	}

	/**
	 * 判断时间 是上课前5分钟之内
	 * 
	 * @param destTimeStr
	 * @param nowDateStr
	 * @return 前五分钟true反之false
	 */
	public static boolean isReady(String destTimeStr, String nowDateStr)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long desLong = 0;
		long nowLong = 0;
		try
		{
			Date destDate = sdf.parse(destTimeStr);
			desLong = destDate.getTime();
			Date nowDate = sdf.parse(nowDateStr);

			nowLong = nowDate.getTime();
			// 5分钟后开始上一节课
			if ((desLong - nowLong) < (5 * 60 * 1000) && (desLong - nowLong) > 0)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断时间 是否是今天
	 * 
	 * @param destTimeStr
	 * @return
	 */
	public static boolean isToday(String destTimeStr)
	{

		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		Date destDate = null;
		Date today = null;
		long desLong = 0;
		long nowLong = 0;
		try
		{
			// Today is truncated to local midnight by formatting and parsing it again. destTimeStr
			// is parsed up to its date and any trailing time is ignored, so only the calendar day
			// is compared.
			String todayTimeString = simpleDate.format(new Date());
			today = simpleDate.parse(todayTimeString);
			destDate = simpleDate.parse(destTimeStr);
			nowLong = today.getTime();
			desLong = destDate.getTime();

			if ((nowLong - desLong) == 0)
			{
				return true;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		return false;
	}

	/**
	 * 时间转换一
	 * 
	 * @param seconds
	 * @return
	 */
	public static String secondToTime(int seconds)
	{
		StringBuffer sb = new StringBuffer();
		int hour = 0, minutes = 0;

		if (seconds >= 3600)
		{
			hour = seconds / 3600;
			// When the leftover after whole hours is under a minute, minutes stay 0 and the
			// leftover becomes the seconds: 3630 gives "01:00:30". Hours are not capped at two
			// digits.
			if (seconds % 3600 >= 60)
			{
				minutes = (seconds % 3600) / 60;
				seconds = (seconds % 3600) % 60;
			}
			else
			{
				seconds = seconds % 3600;
			}
		}
		else if (seconds >= 60)
		{
			minutes = seconds / 60;
			seconds = seconds % 60;
		}

		// The output is two-digit hours, minutes and seconds. 3725 gives
		// "01:02:05".
		if (hour < 10)
		{
			sb.append("" + "0" + hour + ":");
		}
		else
		{
			sb.append("" + hour + ":");
		}
		if (minutes < 10)
		{
			sb.append("" + "0" + minutes + ":");
		}
		else
		{
			sb.append("" + minutes + ":");
		}
		if (seconds < 10)
		{
			sb.append("" + "0" + seconds);
		}
		else
		{
			sb.append("" + seconds);
		}
		return sb.toString();
	}

	/**
	 * 课程的状态
	 * 
	 * @param time
	 * @return
	 */
	public static int getCurrrentStatus(String time)
	{

		// An empty or null time counts as not close yet.
		if (TextUtils.isEmpty(time))
		{

			return RECENT_COURSE;
		}
		// This uses the device clock directly, unlike getCourseEndRestTime, which uses
		// SystemContext's remote-offset clock.
		long currentMillis = new Date().getTime();
		// 先格式化成北京时间时间戳
		if (time.contains("T") || time.contains(".") || time.contains("+"))
		{
			// Strings containing "T", "." or "+" are treated as server strings with an offset. A
			// failed parse returns the moment of that call, which falls within the 15-minute
			// window or at the current time.
			long Millis = convertServerTimeZoneToLongTime(time);
			// 用当前时间戳去比较
			if (currentMillis >= Millis)
			{
				return CURRENT_COURSE;
			}
			else if (Millis - currentMillis < 15 * 60 * 1000)// 是否是最近的课程
			{
				return SOON_COURSE;
			}
			else
			{
				return RECENT_COURSE;
			}
		}
		else
		{
			// Other strings are read as Beijing "yyyy-MM-dd HH:mm" wall clock. If that format does
			// not parse, NullPointerException is thrown from the converter.
			long Millis = convertBeijingTimeZoneToOtherLongTime(time);
			// 用当前时间戳去比较
			if (currentMillis >= Millis)
			{
				return CURRENT_COURSE;
			}
			else if (Millis - currentMillis < 15 * 60 * 1000)// 是否是最近的课程
			{
				return SOON_COURSE;
			}
			else
			{
				return RECENT_COURSE;
			}
		}

	}

	/**
	 * 距离上课结束时间
	 * 
	 * @param time
	 * @param context
	 * @return
	 */
	public static long getCourseEndRestTime(String time, Context context)
	{

		// The result is positive before the end time and negative after it. There is no empty
		// check: an empty string goes down the Beijing branch, fails to parse and throws.
		long currentMillis = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();

		// 先格式化成北京时间时间戳
		if (time.contains("T") || time.contains(".") || time.contains("+"))
		{
			long Millis = convertServerTimeZoneToLongTime(time);
			// 用当前时间戳去比较
			return Millis - currentMillis;
		}
		else
		{
			long Millis = convertBeijingTimeZoneToOtherLongTime(time);

			return Millis - currentMillis;
		}

	}

	/*
	 * 判断当前时间，是否在参数的时间内
	 */
	public static boolean isTimeBetweenStartAndEndForDay(String startDate, String endDate)
	{
		if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateStart = null;
			Date dateEnd = null;
			try
			{
				// Both bounds need seconds. A parse failure is logged and the null Date checked
				// below returns false.
				dateStart = sdf.parse(startDate);
				dateEnd = sdf.parse(endDate);
			}
			catch (ParseException e)
			{

				LogUtils.e("TimeParser", "ParseException...");
				e.printStackTrace();
			}
			Date now = new Date();
			if (dateStart == null || dateEnd == null)
			{
				return false;
			}
			// after() and before() are strict, so the result is false when now exactly equals
			// either bound.
			if (now.after(dateStart) && now.before(dateEnd))
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * 判断当前时间的时分秒，是否在参数的时分秒之间
	 * 
	 * 不判断日期
	 */
	public static boolean isTimeBetweenStartAndEndForHour(String startDate, String endDate)
	{
		if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String now = sdf.format(new Date());
			if (!TextUtils.isEmpty(now) && now.length() >= 13)
			{
				// Characters from index 11 onward give "HH:mm:ss". This is compared as text, so
				// the bounds must be zero-padded "HH:mm:ss" strings for the ordering to match time
				// order. With "08:00:00" to "18:00:00", 12:30:00 is true, and both ends are
				// exclusive.
				String nowHour = now.substring(11);
				int nowToStart = nowHour.compareTo(startDate);
				int nowToEnd = nowHour.compareTo(endDate);
				if (nowToStart > 0 && nowToEnd < 0)
				{
					return true;
				}
			}
		}
		return false;
	}

	public static String getDateToday()
	{
		// Compact local date with no separators, such as "20240105"-style eight digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date());
	}

	/**
	 * 合并两个时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String mergeTwoDateTime(String startTime, String endTime)
	{

		if (TextUtils.isEmpty(startTime))
		{
			return "";
		}

		// The server string is first made into device-local "yyyy-MM-dd HH:mm". If it does not
		// parse, that is the current time, which usually makes it show as today.
		String name = DateTimeUtils.convertServerTimeZoneToOtherStringTime(startTime);
		String returnTime = getDateForTime(name);

		// Today gives "今天 HH:mm", the current year gives "MM-dd HH:mm", and other years keep the
		// full date. Then "-HH:mm" for the end time is appended when endTime is present, for
		// example "今天 10:00-11:00".
		if (DateTimeUtils.isToday(name))
		{
			name = "今天" + " " + returnTime;
		}
		else
		{

			Date newDate = null;
			Date nowDate = null;
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try
			{
				newDate = sdf2.parse(name);
				nowDate = new Date();
				// 判断是否为同一年
				if (newDate.getYear() == nowDate.getYear())
				{
					SimpleDateFormat sdf001 = new SimpleDateFormat("MM-dd HH:mm");
					name = sdf001.format(newDate);
				}
				else
				{
					name = sdf2.format(newDate);
				}

			}
			catch (ParseException e)
			{
				return "";
			}
		}

		if (!TextUtils.isEmpty(endTime))
		{
			returnTime = getDateForTime(DateTimeUtils.convertServerTimeZoneToOtherStringTime(endTime));
			name = name + "-" + returnTime;
		}

		return name;
	}

	/**
	 * 日期格式化：今天返回"今天 "，同一年返回 MM-dd，否则返回 yyyy-MM-dd
	 * 
	 * @param startTime
	 * @return
	 */
	public static String dateFormatV5(String startTime)
	{

		if (TextUtils.isEmpty(startTime))
		{
			return "";
		}

		String name = DateTimeUtils.convertServerTimeZoneToOtherStringTime(startTime);

		if (DateTimeUtils.isToday(name))
		{
			// The today label keeps a trailing space and shows no date.
			name = "今天" + " ";
		}
		else
		{

			Date newDate = null;
			Date nowDate = null;
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				// The local string is cut to its date, and the year is dropped only when it
				// matches the current year from the device clock.
				newDate = sdf2.parse(name);
				name = sdf2.format(newDate);
				nowDate = new Date();
				// 判断是否为同一年
				if (newDate.getYear() == nowDate.getYear())
				{
					SimpleDateFormat sdf001 = new SimpleDateFormat("MM-dd");
					name = sdf001.format(newDate);
				}
			}
			catch (ParseException e)
			{
				return "";
			}
		}

		return name;
	}

	/**
	 * 合并两个时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String mergeTwoDate(String startTime, String endTime)
	{
		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
		{
			return "";
		}
		// Both ends are required. The start keeps its full local date and time, and the end adds
		// only its HH:mm, as in "… 10:00-11:00".
		String str = convertServerTimeZoneToOtherStringTime(startTime);
		if (!TextUtils.isEmpty(endTime))
		{
			String endTimeStr = convertServerTimeZoneToOtherStringTime(endTime);
			endTimeStr = getDateForTime(endTimeStr);
			str = str + "-" + endTimeStr;
		}
		return str;
	}

	/**
	 * 日期格式化
	 * 
	 * @param serverTime
	 * @return yyyy-MM-dd HH:mm
	 */
	public static String getDateFormatYMDHM(String serverTime)
	{
		if (TextUtils.isEmpty(serverTime))
		{
			return "";
		}
		// The local string is reparsed so any problem collapses to "" via dateFormatV6.
		String datetime = convertServerTimeZoneToOtherStringTime(serverTime);
		return dateFormatV6(datetime);
	}

	/**
	 * 合并两个时间 ---> yyyy-MM-dd (周几) HH:mm-HH:mm
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static String mergeTwoDateV3(String start, String end)
	{
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
		{
			return "";
		}
		start = convertServerTimeZoneToOtherStringTime(start);
		end = convertServerTimeZoneToOtherStringTime(end);
		String startDate = dateFormatV2(start);
		String startTime = getDateForTime(start);
		String endTime = getDateForTime(end);
		// The label sits in parentheses between date and time, as in "yyyy-MM-dd (明天)
		// 10:00-11:00". When the start is in the past or after next week, formatDateToWeek returns
		// "", and the date is shown alone.
		String dayWeek = formatDateToWeek(start);

		if (!TextUtils.isEmpty(dayWeek))
		{
			startDate = startDate + " (" + dayWeek + ")";
		}

		startDate += " " + startTime + "-" + endTime;
		return startDate;
	}

	/**
	 * 合并两个时间 ---> 周几/日期 HH:mm-HH:mm
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	public static String mergeTwoDateV4(String start, String end)
	{
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
		{
			return "";
		}
		start = convertServerTimeZoneToOtherStringTime(start);
		end = convertServerTimeZoneToOtherStringTime(end);
		String startDate = dateFormatV2(start);
		String startTime = getDateForTime(start);
		String endTime = getDateForTime(end);

		// The year compared here comes from reparsing the local start. If that parse fails,
		// getDateFromStringWithHourAndMinute returns the current date.
		Date startDateTime = DateTimeUtils.getDateFromStringWithHourAndMinute(start);
		Date curDate = new Date(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());

		String dayWeek = formatDateToWeek(start);
		// 有今天/明天/周几的文案时显示文案而不显示日期
		if (!TextUtils.isEmpty(dayWeek))
		{
			startDate = dayWeek;
		}
		// 如果时间和当前时间是同一年的，且没有文案，则去掉显示年份
		else if (startDateTime.getYear() == curDate.getYear())
		{
			// substring(5) removes "yyyy-", leaving "MM-dd".
			startDate = startDate.substring(5);
		}

		startDate += " " + startTime + "-" + endTime;
		return startDate;
	}

	/**
	 * yyyy-MM-dd HH:mm 的时间 -> 今天/明天/周几/下周几，超出下周返回空串
	 *
	 * @param dateStr
	 * @return
	 */
	public static String formatDateToWeek(String dateStr)
	{

		/**
		 * 返回结果
		 */
		String result = "";
		// 带服务器偏移的当前时间
		long curTime = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();
		// date要转换的时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// java时间操作类
		Calendar calendar = Calendar.getInstance();

		try
		{
			// 获取要转换的时间
			Date date = sdf.parse(dateStr);

			// 获取当前时间的00:00:00的毫秒时间戳
			calendar.setTimeInMillis(curTime);
			// 时
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			// 分
			calendar.set(Calendar.MINUTE, 0);
			// 秒
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// This is local midnight of "today" as given by the remote-offset clock. Dates before
			// it leave the result "".
			long milliseconds1 = calendar.getTimeInMillis();

			// 获取本周结束时间
			int weekday = 0;
			// Setting Monday as first day only feeds getFirstDayOfWeek() in the offset formula
			// below. DAY_OF_WEEK still reads 1 for Sunday through 7 for Saturday.
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			// 获取当前是星期几
			weekday = calendar.get(Calendar.DAY_OF_WEEK);
			// Moves to the Monday that follows this week, still at 00:00. On a Wednesday
			// (DAY_OF_WEEK 4) this adds (2 - 4 + 6) % 7 + 1 = 5 days. That Monday 00:00 counts as inside
			// this week because the test below uses <=.
			calendar.add(Calendar.DATE, (calendar.getFirstDayOfWeek() - weekday + 6) % 7 + 1);
			long currentLastDayEndTimeMillis = calendar.getTimeInMillis();

			// 获取下周结束时间
			calendar.add(Calendar.DATE, 7);
			// One more week ahead: this is the Monday 00:00 that ends next week, and it is
			// included via <= as well. On a Sunday (weekday 1), the offset is (2 - 1 + 6) % 7 + 1
			// = 1, so "this week" covers only the rest of Sunday.
			long nextLastDayEndTimeMillis = calendar.getTimeInMillis();

			// 获取要匹配的时间毫秒数
			long matchMillis = date.getTime();

			// 比较获取星期几
			if (matchMillis >= milliseconds1)
			{
				// 本周
				if (matchMillis <= currentLastDayEndTimeMillis)
				{
					calendar.setTime(date);
					// 获取一周中的第几天，1：星期日，2：星期一...
					int day = calendar.get(Calendar.DAY_OF_WEEK);
					// weekday still holds today's DAY_OF_WEEK from before setTime. weekday % 7 + 1
					// wraps Saturday (7) to Sunday (1), so the day after Saturday is labelled
					// "明天".
					if (day == weekday)
					{
						result = "今天";
					}
					else if (day == weekday % 7 + 1)
					{
						result = "明天";
					}
					else
					{
						result = getDayOfWeek(day);
					}
				}
				// 顺延一周
				else if (matchMillis <= nextLastDayEndTimeMillis)
				{
					calendar.setTime(date);
					// Times in next week get the "下" prefix, as in "下周三".
					result = "下" + getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
				}
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Maps Calendar's DAY_OF_WEEK, where 1 is Sunday, to 周X labels. Values outside 1 to 7 return
	 * "".
	 */
	public static String getDayOfWeek(int day)
	{
		String result = "";
		switch (day)
		{
		case 1:
			result = "周日";
			break;
		case 2:
			result = "周一";
			break;
		case 3:
			result = "周二";
			break;
		case 4:
			result = "周三";
			break;
		case 5:
			result = "周四";
			break;
		case 6:
			result = "周五";
			break;
		case 7:
			result = "周六";
			break;
		}
		return result;
	}

	/**
	 * 判断 yyyy-MM-dd'T'HH:mm:ssZ 格式的时间是否晚于当前服务器时间，会对参数进行判空处理
	 * 
	 * @param destTimeStr
	 * @return 大于当前返回true 小于当前返回false
	 */
	public static boolean compareDateWithCurrentTime(String destTimeStr)
	{

		if (TextUtils.isEmpty(destTimeStr))
		{
			return false;
		}
		// 获取服务器运营时间戳
		long currentTimeStampWithOffset = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();
		boolean isEarlier = false;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

		double desLong = 0;
		double nowLong = 0;
		try
		{
			Date destDate = sdf.parse(destTimeStr);
			desLong = destDate.getTime();
			nowLong = currentTimeStampWithOffset;

			isEarlier = (desLong - nowLong) > 0 ? true : false;
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			isEarlier = false;
		}
		return isEarlier;
	}

	/**
	 * 判断 yyyy-MM-dd HH:mm 格式的时间是否晚于当前服务器时间
	 * 
	 * @param destTimeStr
	 * @return 大于当前返回true 小于当前返回false
	 */
	public static boolean compareDateWithCurrentTimeV2(String destTimeStr)
	{

		if (TextUtils.isEmpty(destTimeStr))
		{
			return false;
		}
		// 获取服务器运营时间戳
		long currentTimeStampWithOffset = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();

		boolean isEarlier = false;

		// Same rule as compareDateWithCurrentTime, but the string has no offset and is read as
		// device-local wall clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		double desLong = 0;
		double nowLong = 0;
		try
		{
			Date destDate = sdf.parse(destTimeStr);
			desLong = destDate.getTime();
			nowLong = currentTimeStampWithOffset;

			isEarlier = (desLong - nowLong) > 0 ? true : false;
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			isEarlier = false;
		}
		return isEarlier;
	}

	/**
	 * 返回 endTime 与 startTime（yyyy-MM-dd HH:mm）之间的毫秒差
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static long getIntervalMicroSeconds(String startTime, String endTime)
	{

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long desLong = 0;
		long nowLong = 0;
		try
		{
			Date destDate = sdf.parse(endTime);
			desLong = destDate.getTime();
			Date nowDate = sdf.parse(startTime);

			nowLong = nowDate.getTime();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}

		// End minus start: "… 10:00" to "… 11:30" gives 5,400,000. A negative value means the end
		// is earlier, and any parse failure returns 0, the same as equal times.
		return desLong - nowLong;
	}

	/**
	 * 获取 当前时间 时分 HHmm
	 * 
	 * @return
	 */

	public static String getHourAndMinter()
	{
		// Four digits, with hours on the 24-hour clock: 09:05 gives "0905".
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		String date_str = sdf.format(new Date());
		return date_str;
	}

}
