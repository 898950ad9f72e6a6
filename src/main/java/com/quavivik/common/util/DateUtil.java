/*
 * Converts between Date, Calendar, epoch-millisecond and text forms of dates and times, and
 * computes differences between them. Each formatter is created per call, in the default locale
 * except formatDateStringToLong with a pattern, which uses Locale.CHINA, so no formatter is shared
 * between calls. Text dates of the form year-month-day are parsed by the private
 * getStringDateToDate, which the string addDays overloads and differenceDays rely on. The
 * day-difference methods all funnel into differenceInDays. Parse failures differ by method: some
 * return null, 0, -1 or an empty string, and others let the exception escape.
 */
package com.quavivik.common.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public final class DateUtil {

	public static String getDateTimeString(Date dt) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(dt).trim();
	}

	public static String getDateString(String d) {
		// The separator d goes between year, month and day, so "/" gives yyyy/MM/dd. It is pattern
		// text, so a letter in it would be read as a pattern letter.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + d + "MM" + d + "dd");
		return sdf.format(new Date()).trim();
	}

	public static String getDateString(Date dt,String d) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + d + "MM" + d + "dd");
		return sdf.format(dt).trim();
	}

	public static String getDateValue(String dt) {
		dt = dt.trim();
		// Keeps only the part before the first space. A date followed by a time therefore keeps
		// just the date.
		int iLen = dt.indexOf(" ");
		if (iLen > 0) {
			return dt.substring(0, iLen).trim();
		} else {
			return dt;
		}
	}

	public static Date formatLongDate(String time) {
		if (time == null)
			return null;
		Date d;
		try {
			// The text must be a decimal count of milliseconds since the epoch. Anything
			// unparseable, including an empty string, gives null.
			Long l = Long.parseLong(time);
			d = new Date(l);
		} catch (Exception e) {
			d = null;
		}
		return d;

	}

	public static String getYearMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		return sdf.format(new Date()).trim();
	}

	public static String getYearMonth(Date dt) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		return sdf.format(dt).trim();
	}

	public static String getDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd日");
		return sdf.format(new Date()).trim();
	}

	public static String getDay(Date dt) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd日");
		return sdf.format(dt).trim();
	}

	public static String getFormatDate(Date dt, String sformat) {
		SimpleDateFormat sdf = new SimpleDateFormat(sformat);
		return sdf.format(dt).trim();

	}

	public static boolean isDifferectDay(Date dt, Date dt2) {
		try {
			// Both dates are reduced to yyyy-MM-dd text, so two times on the same local day
			// compare equal whatever the hour. An exception, such as from a null date, gives
			// false.
			String s1 = DateUtil.getDateString(dt, "-");
			String s2 = DateUtil.getDateString(dt2, "-");
			return !s1.equals(s2);
		} catch (Exception e) {
			return false;
		}
	}

	public static String getTimeValue(Date dt) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(dt).trim();
	}

	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date()).trim();
	}

	public static String getTimeShow(Calendar c) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(c.getTime()).trim();
	}

	public static String getHourMinute(Date dt) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(dt).trim();
	}

	public static Date getNowDate() {
		return new Date();
	}

	public static Date addAday(Date dt) {
		Calendar ca = new GregorianCalendar();
		ca.setTime(dt);
		ca.add(Calendar.DAY_OF_MONTH, 1);
		return ca.getTime();
	}

	public static Date addDays(Date dt, int idays) {
		Calendar ca = new GregorianCalendar();
		ca.setTime(dt);
		ca.add(Calendar.DAY_OF_MONTH, idays);
		return ca.getTime();
	}

	public static String addDays(String sDate, int idays) {
		// Unlike the three-argument overload, this one lets an exception from a malformed date
		// string escape.
		Date d = DateUtil.getStringDateToDate(sDate);
		d = DateUtil.addDays(d, idays);
		return DateUtil.getDateString(d, "-");

	}

	public static String addDays(String sDate, int idays, String spilt) {
		// Any failure in parsing or formatting leaves the result as the empty string.
		String sSql = "";
		try {
			Date d = DateUtil.getStringDateToDate(sDate);
			d = DateUtil.addDays(d, idays);
			sSql = DateUtil.getDateString(d, spilt);
		} catch (Exception ex) {

		}
		return sSql;
	}

	public static String addDays(Date date, int idays, String spilt) {
		Date d = DateUtil.addDays(date, idays);
		return DateUtil.getDateString(d, spilt);
	}

	public static Date convert2Date(String dateTimeStr, String Type) {
		SimpleDateFormat formater = new SimpleDateFormat(Type);
		Date OutDate = null;
		try {
			// A string that does not match the pattern leaves the result null.
			OutDate = formater.parse(dateTimeStr);
		} catch (java.text.ParseException ex) {

		}
		return OutDate;
	}

	public static String getDateMonth(String sDate) {
		StringTokenizer st = new StringTokenizer(sDate, "-");
		// The year token is skipped, and the month is returned as written: "3" stays "3" and "03"
		// stays "03". Fewer than two tokens throw NoSuchElementException.
		st.nextToken();
		return st.nextToken();
	}

	public static String getDateYear(String sDate) {
		StringTokenizer st = new StringTokenizer(sDate, "-");
		return st.nextToken();
	}

	/**
	 * 功能描述：取1-12的List
	 * @return Vector
	 */
	public static java.util.Vector getMonthVector() {
		java.util.Vector v = new java.util.Vector();
		v.add("1");
		v.add("2");
		v.add("3");
		v.add("4");
		v.add("5");
		v.add("6");
		v.add("7");
		v.add("8");
		v.add("9");
		v.add("10");
		v.add("11");
		v.add("12");
		return v;
	}

	/**
	 * 取01-12的列表
	 * @return Vector
	 */
	public static java.util.Vector getZeroMonthVector() {
		java.util.Vector v = new java.util.Vector();
		v.add("01");
		v.add("02");
		v.add("03");
		v.add("04");
		v.add("05");
		v.add("06");
		v.add("07");
		v.add("08");
		v.add("09");
		v.add("10");
		v.add("11");
		v.add("12");
		return v;
	}

	private static Date getStringDateToDate(String sDate) {
		// Any time part after the first space is dropped before the date is split on '-'.
		int iLen = sDate.trim().indexOf(" ");
		if (iLen > 0) {
			sDate = sDate.substring(0, iLen);
		}

		StringTokenizer st = new StringTokenizer(sDate, "-");
		int iYear = Integer.parseInt(st.nextToken());
		int iMonth = Integer.parseInt(st.nextToken());
		// Calendar months start at 0, so a written month of 3 becomes index 2.
		iMonth = iMonth - 1;
		int iDay = Integer.parseInt(st.nextToken());
		// The result is local midnight of that day. Tokens go through Integer.parseInt, so a
		// non-numeric or missing part throws.
		Calendar ca = new GregorianCalendar(iYear, iMonth, iDay);

		return ca.getTime();
	}

	/**
	 * 获取系统现在时间以秒的形式
	 * @return long
	 */
	public static long getNowTime() {
		Date now = new Date();
		// Computes seconds since local midnight from the deprecated Date getters. For example,
		// 01:02:03 gives 3600 + 120 + 3 = 3723.
		long total = now.getHours() * 3600 + now.getMinutes() * 60
				+ now.getSeconds();
		return total;
	}

	/**
	 * 格式化时间
	 */
    public static String formatDateLongToString(Long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(date));
    }

    /**
     * 格式化时间
     */
    public static long formatDateStringToLong(String time1) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long result = 0L;
        try {
            result = sdf.parse(time1).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns time parsed with the given format (falling back to
     * yyyy-MM-dd HH:mm:ss) as long, number of milliseconds
     * since the Epoch or 0 if neither format matches
     *
     * @param time date in String representation
     * @param dateFormat date Format
     * @return Unix time or 0 if date string was unexpected
     */
    public static long formatDateStringToLong(String time, String dateFormat) {
        if (TextUtils.isEmpty(dateFormat)){
            // An empty pattern goes straight to the default yyyy-MM-dd HH:mm:ss parser.
            return formatDateStringToLong(time);
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        long result = 0L;
        try {
            result = sdf.parse(time).getTime();
        } catch (ParseException e) {
            // A mismatch retries with the default pattern, which returns 0 if that fails too.
            result = formatDateStringToLong(time);
        }
        return result;
    }

	public static int getDayOfWeek(String strDate) {
		if (strDate == null || strDate.equals("")) {
			return -1;
		}
		int spacePos = strDate.trim().indexOf(" ");
		int timePos = strDate.indexOf(":");
		// The date-time parser is chosen only when the trimmed text has a space after its first
		// character and also contains a colon. Otherwise the text is read as a date alone.
		if (spacePos > 0 && timePos > 0) {
			return getDayOfWeekFullTime(strDate);
		} else {
			return getDayOfWeekNoTime(strDate);
		}
	}

	public static int getDayOfWeekNoTime(String strDate) {
		int iDay = 1;
		try {
			Calendar c = Calendar.getInstance();
			Date d = new Date();
			d = new SimpleDateFormat("yyyy-MM-dd").parse(strDate);
			c.setTime(d);
			iDay = c.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 for Sunday
		// through 6 for Saturday. -1 means the text did not parse.
		return iDay - 1;
	}

	public static int getDayOfWeekFullTime(String strDate) {
		int iDay = 1;
		try {
			Calendar c = Calendar.getInstance();
			Date d = new Date();
			d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate);
			c.setTime(d);
			iDay = c.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
		return iDay - 1;
	}

	/**
	 * Returns difference between two dates in days
	 *
	 * @param c1 begin date
	 * @param c2 end date
	 * @return difference between two dates in days
	 */
	public static long differenceInDays(Calendar c1, Calendar c2) {
		Date d1 = c1.getTime();
		Date d2 = c2.getTime();

		// Zone and DST offsets are added so each instant is measured on its local clock, which
		// stops a DST change from shifting the count. The result is c1 minus c2, so a begin date
		// earlier than the end date gives a negative value.
		long diff = (d1.getTime() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET))
				- (d2.getTime() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET)); // Difference in milliseconds
		// Integer division truncates toward zero: 36 hours gives 1, and -36 hours gives -1.
		long diffDays = diff / (24 * 60 * 60 * 1000); // Difference in days
		return diffDays; // Return the days diff
	}

	// 计算两个日期间隔的天数
	public static long differenceDays(String sDatebegin, String sDateEnd) {
		try {
			// Both strings go through getStringDateToDate, so times are ignored and the result is
			// whole local days, begin minus end. The 1st to the 5th of a month gives -4. Any
			// exception gives 0.
			Date db = DateUtil.getStringDateToDate(sDatebegin);
			Date de = DateUtil.getStringDateToDate(sDateEnd);

			Calendar c_b = new GregorianCalendar();
			c_b.setTime(db);
			Calendar c_e = new GregorianCalendar();
			c_e.setTime(de);
			long le = differenceInDays(c_b, c_e);
			return le;

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static long getDifferenceDays(Date date0, Date date1) {
		try {
			Calendar c_b = new GregorianCalendar();
			c_b.setTime(date0);
			Calendar c_e = new GregorianCalendar();
			c_e.setTime(date1);
			long le = differenceInDays(c_b, c_e);
			return le;

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 两个日期相减，得到的相差的毫秒数
	 */
	public static long difference(Date date0, Date date1) {
		return date0.getTime() - date1.getTime();
	}

	public static String getDateDay(String sDate) {
		StringTokenizer st = new StringTokenizer(sDate, "-");
		st.nextToken();
		st.nextToken();
		return st.nextToken();
	}

	public static long getDifferenceHours(Date date0, Date date1) {
		// Uses truncating division of the millisecond difference, so 90 minutes gives 1 hour.
		return difference(date0, date1) / (60 * 60 * 1000);
	}

	public static long getDifferenceMinutes(Date date0, Date date1) {
		return difference(date0, date1) / (60 * 1000);
	}

	public static long getDifferenceSeconds(Date date0, Date date1) {
		return difference(date0, date1) / (1000);
	}

	/**
	 * 按星期几、时、分、秒计算两个时间相差的秒数
	 */

	public static long getTimeSpaceSeconds(Date date0, Date date1) {

		// Only the day of week (0 for Sunday to 6 for Saturday) and the clock fields count, so
		// dates exactly a week apart give 0. Example: date0 on Monday at 00:00:10 and date1 on
		// Sunday at 23:59:50 give 86400 - 82800 - 3540 - 40 = 20 seconds.
		long time = date0.getDay() - date1.getDay();
		time = time * 24 * 3600;
		time = time + (date0.getHours() - date1.getHours()) * 3600;
		time = time + (date0.getMinutes() - date1.getMinutes()) * 60;
		return time + (date0.getSeconds() - date1.getSeconds());
	}

	/**
	 * 获取时间毫秒差
	 * 
	 * @param date0，date1时间
	 * @return 时间差毫秒
	 */
	public static long getTimeSpaceMinSeconds(Date date0, Date date1) {

		return date0.getTime() - date1.getTime();
	}
}
