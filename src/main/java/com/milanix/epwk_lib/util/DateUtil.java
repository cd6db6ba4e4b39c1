/*
 * Date and time helpers built on SimpleDateFormat and Calendar: they convert between date strings,
 * Date objects and millisecond timestamps, compute day and minute differences, find month and week
 * boundaries relative to now, and produce relative labels, ages and zodiac signs. The static
 * methods do most of the work and build a new formatter on each call, and many of them also store
 * it in the shared static format field before using it. The instance methods are reached through
 * getInstance(), and several of them keep a Calendar in the calendar field. Most static parsing
 * methods catch ParseException and fall back to 0 or the current time instead of throwing, while
 * most instance methods rethrow.
 */
package com.milanix.epwk_lib.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 
 * formate data and time
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * Reassigned by many static methods on every call and read only right after that assignment,
	 * so the value it holds between calls carries no meaning.
	 */
	private static SimpleDateFormat format;
	/**
	 * Index 0 is Sunday and index 6 is Saturday, which is Calendar.DAY_OF_WEEK minus one;
	 * getWeekDayStr and getCurrentWeekDayStr read it.
	 */
	String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/**
	 * getYear(), getMonth() and the other no-argument getters replace this with a new instance on
	 * each call, while getDateFromCurDate creates one only when it is null and then resets its
	 * time.
	 */
	private Calendar calendar;
	private static DateUtil dateUtil;

	private DateUtil() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static DateUtil getInstance() {
		if (dateUtil == null) {
			dateUtil = new DateUtil();
		}
		return dateUtil;
	}

	// 计算两个时间差，返回 X天X小时X分钟 格式
	public static String dateDiff(String startTime, String endTime) {
		// Null or empty input returns "0分钟" without parsing, unlike the "1分钟" returned when the
		// parsed gap is under a minute.
		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
			return "0分钟";
		}
		// Both strings must match yyyy-MM-dd HH:mm:ss; if either fails to parse, diff stays 0 and
		// the method returns "1分钟".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		long diff = 0;
		try {
			d1 = format.parse(endTime);
			Date d2 = format.parse(startTime);
			// 毫秒ms
			diff = d1.getTime() - d2.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		long diffSeconds = diff / 1000 % 60;

		// Each unit is taken modulo the next larger unit: diff = 90,061,000 ms gives 1 day, 1 hour
		// and 1 minute, so the result is "1天1小时1分钟". Java division truncates toward zero, so an
		// end before the start gives negative parts.
		long diffMinutes = diff / (60 * 1000) % 60;
		long diffHours = diff / (60 * 60 * 1000) % 24;
		long diffDays = diff / (24 * 60 * 60 * 1000);
		// The largest nonzero unit picks the format, and smaller zero units are still printed, as
		// in "2天0小时5分钟".
		if (diffDays != 0) {
			return diffDays + "天" + diffHours + "小时" + diffMinutes + "分钟";
		} else if (diffHours != 0) {
			return diffHours + "小时" + diffMinutes + "分钟";

		} else if (diffMinutes != 0) {
			return diffMinutes + "分钟";
		} else {
			return "1分钟";
		}

	}

	/**
	 * 计算时间 date2 比 date1 多的天数
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 * 
	 */
	public static long getDaySub(String date1, String date2) {
		// Stays 0 when either date fails to parse.
		long day = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date beforeDate = format.parse(date1);
			Date afterDate = format.parse(date2);
			long diff = afterDate.getTime() - beforeDate.getTime();
			// Both dates parse to midnight and the division truncates, so the 1st to the 10th of a
			// month gives 9, and date2 before date1 gives a negative count.
			day = diff / (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 计算当前日期比 date1 多的天数
	 * 
	 * @param date1
	 * @return
	 * 
	 */
	public static long getTodaySub(String date1) {
		long day = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date beforeDate = format.parse(date1);
			// Today is formatted as yyyy-MM-dd and parsed back, so both sides fall at midnight; a
			// date1 three days ago gives 3, and a future date gives a negative number.
			Date afterDate = format.parse(getCurrentDate());
			long diff = afterDate.getTime() - beforeDate.getTime();
			day = diff / (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	// 知道日期，获取星期 0为周日，其他为1~6
	public static int dayForWeek(String pTime) throws Exception {
		// A parse failure reaches the caller as an exception. DAY_OF_WEEK runs from 1 for Sunday
		// to 7 for Saturday, so subtracting one maps Monday through Saturday to 1 through 6.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(pTime));
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			return 0;
		} else {
			return c.get(Calendar.DAY_OF_WEEK) - 1;
		}
	}

	/*
	 * 获取当前时间,e.g:yyyy-MM-dd HH:mm
	 */
	public static String getCurrentTime() {
		Date data = new Date(System.currentTimeMillis());
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(data);
	}

	/*
	 * 获取指定时间所在当天零点的毫秒数
	 */
	public static long getCurrentLong(Long time) {
		// Formatting to the bare date and parsing it back drops the time of day, so the result is
		// that day's midnight in the default time zone.
		Date data = new Date(time);
		format = new SimpleDateFormat("yyyy-MM-dd");
		String tdate = format.format(data);
		return getStringToDate(tdate, "yyy-MM-dd");
	}

	/*
	 * 获取当前日期,e.g:yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		Date data = new Date(System.currentTimeMillis());
		format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(data);
	}

	/*
	 * 获取当前日期和星期,e.g:yyyy-MM-dd EEEE
	 */
	public static String getCurrentTimeWeek() {
		Date data = new Date(System.currentTimeMillis());
		// Locale.CHINA makes the EEEE field print the Chinese weekday name.
		format = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);
		return format.format(data);
	}

	/*
	 * 获取当前日期，昨天时间,e.g:yyyy-MM-dd
	 */
	public static String getYesterday() {
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// add rolls across month and year boundaries, so on the 1st of a month it returns the last
		// day of the previous month.
		c.add(Calendar.DATE, -1);
		Date yesterday = c.getTime();
		return simpleDate.format(yesterday);
	}

	/*
	 * 时间戳转日期字符串,e.g:yyyy-MM-dd HH:mm
	 */
	public static String getDateToString(long time) {
		Date data = new Date(time);
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(data);
	}

	/*
	 * 时间戳按指定格式转日期字符串
	 */
	public static String getDateToString(long time, String formatStr) {
		Date data = new Date(time);
		// Locale.CHINA affects text fields such as EEEE or MMM in the caller's pattern.
		format = new SimpleDateFormat(formatStr, Locale.CHINA);
		return format.format(data);
	}

	/*
	 * 时间戳转日期字符串,e.g:yyyy-MM
	 */
	public static String getDateToMonth(long time) {
		Date data = new Date(time);
		format = new SimpleDateFormat("yyyy-MM");
		return format.format(data);
	}

	/*
	 * 时间戳转日期字符串,e.g:yyyy-MM-dd
	 */
	public static String getDateTo3String(long time) {
		Date data = new Date(time);
		format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(data);
	}

	/*
	 * 时间戳转日期字符串,e.g:MM-dd HH:mm
	 */
	public static String getDateTo5String(long time) {
		Date data = new Date(time);
		format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(data);
	}

	/**
	 * On a parse failure data keeps its initial value, so the method returns the current time in
	 * milliseconds and callers cannot tell a failure from now.
	 */
	public static long getStringToDate(String dateStr, String formatStr) {
		format = new SimpleDateFormat(formatStr, Locale.CHINA);
		Date data = new Date();
		try {
			data = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return data.getTime();
	}

	public static String getStringToString(String dateStr, String formatStr,
			String newFormat) {
		Date data = new Date();
		try {
			// Uses the default locale; if parsing fails, the current time is formatted in
			// newFormat instead.
			data = new SimpleDateFormat(formatStr).parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat op = new SimpleDateFormat(newFormat);
		return op.format(data);
	}

	// 获得以dateStr为日期、加month个月后的月末日期
	public static String getMonthLast(String dateStr, String oldFormatStr,
			String newFormatStr, int month) {
		SimpleDateFormat fm = new SimpleDateFormat(newFormatStr, Locale.CHINA);
		format = new SimpleDateFormat(oldFormatStr, Locale.CHINA);
		Date data = new Date();
		try {
			data = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// add runs before the day is set: month 0 gives the last day of dateStr's own month, and
		// -1 gives the previous month's last day, whether that month has 28, 29, 30 or 31 days.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.add(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		data = calendar.getTime();
		return fm.format(data);
	}

	// 获得以dateStr为日期、加month个月后的月初日期
	public static String getMonthOne(String dateStr, String oldFormatStr,
			String newFormatStr, int month) {
		SimpleDateFormat fm = new SimpleDateFormat(newFormatStr, Locale.CHINA);
		format = new SimpleDateFormat(oldFormatStr, Locale.CHINA);
		Date data = new Date();
		try {
			data = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.add(Calendar.MONTH, month);
		// Setting the day to 1 after add makes any day clamping done by add irrelevant.
		calendar.set(Calendar.DATE, 1);
		data = calendar.getTime();
		return fm.format(data);
	}

	// 获得以dateStr为日期的 减一天
	public static String getPre(String dateStr, String oldFormatStr,
			String newFormatStr) {
		SimpleDateFormat fm = new SimpleDateFormat(newFormatStr, Locale.CHINA);
		format = new SimpleDateFormat(oldFormatStr, Locale.CHINA);
		Date data = new Date();
		try {
			data = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		// Going back one day rolls into the previous month or year when needed.
		calendar.add(Calendar.DATE, -1);

		data = calendar.getTime();
		return fm.format(data);
	}

	// 获得以dateStr为日期的 加一天
	public static String getNext(String dateStr, String oldFormatStr,
			String newFormatStr) {
		SimpleDateFormat fm = new SimpleDateFormat(newFormatStr, Locale.CHINA);
		format = new SimpleDateFormat(oldFormatStr, Locale.CHINA);
		Date data = new Date();
		try {
			data = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.add(Calendar.DATE, 1);

		data = calendar.getTime();
		return fm.format(data);
	}

	// 获取本月最后一天
	public static String getMonthLast() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// getActualMaximum gives the current month's real length, from 28 to 31.
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		return format.format(calendar.getTime());
	}

	// 获取本月第一天
	public static String getMonthOne() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Adding 0 months leaves the date unchanged, so this is the first day of the current
		// month.
		calendar.add(Calendar.MONTH, 0);
		calendar.set(Calendar.DATE, 1);
		return format.format(calendar.getTime());
	}

	// 获取上月第一天
	public static String getPreMonthFirst() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DATE, 1);
		return format.format(calendar.getTime());
	}

	// 获取上月最后一天
	public static String getPreMonthLast() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// After moving back a month, getActualMaximum is taken for that earlier month.
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		return format.format(calendar.getTime());
	}

	// 获取上周第一天
	public static String getPreWeekFirst() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Moving back one WEEK_OF_MONTH shifts the date seven days while keeping the weekday.
		calendar.add(Calendar.WEEK_OF_MONTH, -1);
		// The week it is set within follows the first day of week of the default locale used by
		// Calendar.getInstance().
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return format.format(calendar.getTime());
	}

	// 获取上周最后一天
	public static String getPreWeekLast() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.WEEK_OF_MONTH, 0);
		// The day chosen depends on the default locale's first day of week: where weeks start on
		// Sunday it is the Sunday that opens the current week, which is the day before
		// getWeekFirst's Monday.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return format.format(calendar.getTime());
	}

	// 获取本周第一天
	public static String getWeekFirst() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return format.format(calendar.getTime());
	}

	// 获取本周最后一天
	public static String getWeekLast() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Moves one week ahead before picking Sunday, so the result also depends on the locale's
		// first day of week, like getPreWeekLast.
		calendar.add(Calendar.WEEK_OF_MONTH, 1);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return format.format(calendar.getTime());
	}

	/**
	 * Uses the default locale, unlike getDateToString(long, String), which uses Locale.CHINA.
	 */
	public static String getDateStringFromFormat(long time, String formar) {
		Date data = new Date(time);
		format = new SimpleDateFormat(formar);
		return format.format(data);
	}

	public static final int getWeekAndDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.get(calendar.WEEK_OF_MONTH);
		// Maps DAY_OF_WEEK so that Monday through Saturday become 1 through 6 and Sunday becomes
		// 7.
		int i = calendar.get(calendar.DAY_OF_WEEK);
		if (i != Calendar.SUNDAY) {
			return i - 1;
		}
		return 7;
	}

	public final static Date parseDate(String dataFormat, String dateString) {
		Date date = null;
		// Empty arguments and unparsable strings both give the current time, so callers always get
		// a Date object.
		if (TextUtils.isEmpty(dataFormat) || TextUtils.isEmpty(dateString)) {
			return new Date();
		}

		SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
		try {
			date = sdf.parse(dateString);

		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	public final static String parseDateToDays(String dateString) {
		// Normalizes a yyyy-MM-dd string; input that cannot be parsed comes back as today's date.
		Date date = parseDate("yyyy-MM-dd", dateString);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public final static String parseDateToMinsWithoutYear(String dateString) {
		// Expects a full yyyy-MM-dd HH:mm:ss timestamp; the output drops the year and the seconds.
		Date date = parseDate("yyyy-MM-dd HH:mm:ss", dateString);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(date);
	}

	// 根据时间戳计算到今天的周岁
	public static String getTime2Age(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting and reparsing the timestamp brings it to midnight, so the day count below
			// covers whole calendar days.
			Date birthDate = format.parse(getDateTo3String(time));
			// Adds one day to the difference: 3650 elapsed days becomes 3651, and 3651 / 365 =
			// 10.0027.
			long days = (format.parse(getCurrentDate()).getTime() - birthDate.getTime()) / (24 * 60 * 60 * 1000) + 1;
			DecimalFormat ageFormat = new DecimalFormat("#.00");
			ageFormat.setRoundingMode(RoundingMode.DOWN);
			// "#.00" with RoundingMode.DOWN formats 10.0027 as "10.00"; splitting on the dot keeps
			// "10".
			String[] parts = ageFormat.format(days / 365.0f).split("\\.");
			// For ages under one year, "#.00" prints a value such as 0.5 as ".50", so parts[0] is
			// empty and "0" is returned. replace("", "") returns the string unchanged.
			return parts[0].replace("", "").length() < 1 ? "0" : parts[0];
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	// 根据时间戳获取星座
	public static String getTime2Tower(long time) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String[] array = sDateFormat.format(time).split("-");
		String[] tower = { "魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座",
				"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座" };
		// Entry month-1 is the last day of that month still belonging to the earlier sign, and
		// tower has 13 entries with Capricorn at both 0 and 12.
		int[] Constellation = { 20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21 };
		int month = TypeConversionUtil.stringToInteger(array[1]);
		int day = TypeConversionUtil.stringToInteger(array[2]);
		int index = month;
		// Day 15 of month 1 is at or below 20, giving index 0 (Capricorn); day 25 of month 12 is
		// above 21, giving index 12 (Capricorn again), so index runs from 0 to 12.
		if (day <= Constellation[month - 1]) {
			index = month - 1;
		}
		return index >= 0 ? tower[index] : tower[11];
	}

	/**
	 * Same day gives HH:mm, the previous day gives "昨天 HH:mm", 2 to 6 days earlier gives "N天前",
	 * and anything else gives year-month-day without zero padding. Days are compared only within
	 * the same year and month, so yesterday across a month boundary, or any future day, falls to
	 * the date form.
	 */
	public static String getTimeDistanceByHour(long t) {
		Calendar nowCalendar = Calendar.getInstance();
		int year1 = nowCalendar.get(Calendar.YEAR);
		int month1 = nowCalendar.get(Calendar.MONTH) + 1;
		int day1 = nowCalendar.get(Calendar.DAY_OF_MONTH);
		int hour1 = nowCalendar.get(Calendar.HOUR_OF_DAY);
		int minute1 = nowCalendar.get(Calendar.MINUTE);
		int second1 = nowCalendar.get(Calendar.SECOND);
		int week1 = nowCalendar.get(Calendar.DAY_OF_WEEK);
		Calendar timeCalendar = Calendar.getInstance();
		timeCalendar.setTimeInMillis(t);
		int year2 = timeCalendar.get(Calendar.YEAR);
		int month2 = timeCalendar.get(Calendar.MONTH) + 1;
		int day2 = timeCalendar.get(Calendar.DAY_OF_MONTH);

		int hour2 = timeCalendar.get(Calendar.HOUR_OF_DAY);
		int minute2 = timeCalendar.get(Calendar.MINUTE);
		int second2 = timeCalendar.get(Calendar.SECOND);
		int week2 = timeCalendar.get(Calendar.DAY_OF_WEEK);
		if (year1 == year2) {
			if (month1 == month2) {
				if (day1 == day2) {
					String date = "";
					if (hour2 < 10) {
						date += "0" + hour2 + ":";

					} else {
						date += hour2 + ":";
					}
					if (minute2 < 10) {
						date += "0" + minute2;

					} else {
						date += minute2;
					}
					return date;
				} else if (day1 == day2 + 1) {
					String date = "昨天 ";
					if (hour2 < 10) {
						date += "0" + hour2 + ":";

					} else {
						date += hour2 + ":";
					}
					if (minute2 < 10) {
						date += "0" + minute2;

					} else {
						date += minute2;
					}
					return date;
				} else if (day1 > day2 && day1 <= day2 + 6) {
					// With now on the 15th and t on the 12th, this returns "3天前".
					return day1 - day2 + "天前";
				} else {
					return year2 + "-" + month2 + "-" + day2;
				}
			} else {
				return year2 + "-" + month2 + "-" + day2;
			}

		} else {
			return year2 + "-" + month2 + "-" + day2;
		}

	}

	// 按指定格式获取系统当前时间
	public String getNowTime(String dateformat) {
		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.CHINA);
		return sdf.format(dt);
	}

	// 获取指定日期的年份
	public int getYear(Date date) {
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * month is 1-based here and is converted to Calendar's 0-based value before the month's length
	 * is read.
	 */
	public int getDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, (month - 1));
		return c.getActualMaximum(Calendar.DATE);
	}

	/**
	 * 获取当前日期的年份
	 */
	public int getYear() {
		// Each call stores a new Calendar in the shared field before reading it.
		calendar = GregorianCalendar.getInstance(Locale.CHINA);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 获取当前日期的月份，0:一月..11:十二月
	 */
	public int getMonth() {
		calendar = GregorianCalendar.getInstance(Locale.CHINA);
		return calendar.get(Calendar.MONTH);
	}

	/**
	 * 获取当前日期的日
	 */
	public int getDay() {
		calendar = GregorianCalendar.getInstance(Locale.CHINA);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取当前的小时，24小时制
	 */
	public int getHour() {
		calendar = GregorianCalendar.getInstance(Locale.CHINA);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 获取当前的分钟
	 */
	public int getMinute() {
		calendar = GregorianCalendar.getInstance(Locale.CHINA);
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * 获取当前的秒
	 */
	public int getSecond() {
		calendar = GregorianCalendar.getInstance(Locale.CHINA);
		return calendar.get(Calendar.SECOND);
	}

	/**
	 * 获取星期的编号 1~7，1为星期日，7为星期六
	 */
	public int getWeekDay() {
		calendar = GregorianCalendar.getInstance(Locale.CHINA);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public int getDay(Date date) {
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getMonth(Date date) {
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH);
	}

	public int getWeedDay(Date date) {
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 日期加减后按解析模式输出日期字符串
	 * 
	 * @param dateTimeStr
	 * @param addType
	 *            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
	 *            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
	 * @param addnum
	 *            +n 之后n addType
	 * @param parsePattern
	 * @return String
	 */
	public String dateTimeAddToStr(String dateTimeStr, int addType, int addnum,
			String parsePattern) throws Exception {
		// Parses and formats with the same pattern. Calendar.add clamps the day, so adding one
		// MONTH to a 31st that is followed by a 30-day month gives the 30th. Parse errors are
		// wrapped in a plain Exception.
		SimpleDateFormat sdf = new SimpleDateFormat(parsePattern, Locale.CHINA);
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
		try {
			calendar.setTime(sdf.parse(dateTimeStr));
			calendar.add(addType, addnum);
		} catch (ParseException e) {
			throw new Exception(e);
		}
		return sdf.format(calendar.getTime());
	}

	public Object[] dateTimeAddToObj(String dateTimeStr, int addType,
			int addnum, String parsePattern) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(parsePattern, Locale.CHINA);
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
		try {
			calendar.setTime(sdf.parse(dateTimeStr));
			calendar.add(addType, addnum);
		} catch (ParseException e) {
			throw new Exception(e);
		}
		// The day of month is read after the addition and boxed into the array as an Integer,
		// after the formatted string.
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String str = sdf.format(calendar.getTime());
		return new Object[] { str, day };
	}

	/**
	 * 毫秒时间转字符串
	 * 
	 * @param parsePattern
	 *            日历日期模式
	 * @param time
	 *            毫秒时间
	 * @return String
	 */
	public String getTimeByLongTime(String parsePattern, long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf2 = new SimpleDateFormat(parsePattern, Locale.CHINA);
		return sdf2.format(date);
	}

	/**
	 * 字符串时间转日期时间
	 * 
	 * @param dateStr
	 * @param parsePattern
	 *            日历日期模式
	 * @throws Exception
	 * @return Date
	 */
	public Date getStrToDate(String dateStr, String parsePattern)
			throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(parsePattern, Locale.CHINA);
		Date date;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			throw new Exception(e);
		} catch (Exception e) {
			throw new Exception(e);
		}
		return date;
	}

	/**
	 * 按 parsePattern 解析日期字符串，再转成 formatNew 格式的字符串
	 * 
	 * @param dateTimeStr
	 * @param parsePattern
	 * @param formatNew
	 * @return String
	 */
	public String getStrToStr(String dateTimeStr, String parsePattern,
			String formatNew) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(parsePattern, Locale.CHINA);
		// A ParseException here propagates unchanged, unlike dateTimeAddToStr, which wraps it.
		Date date = sdf.parse(dateTimeStr);
		sdf = new SimpleDateFormat(formatNew, Locale.CHINA);
		return sdf.format(date);
	}

	/**
	 * 计算日期是星期几
	 * 
	 * @param date
	 * @param format
	 * @return int
	 */
	public int getWeedDay(String date, String format) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		Date date1 = sdf.parse(date);
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
		calendar.setTime(date1);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public int getDay(String date, String format) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		Date date1 = sdf.parse(date);
		Calendar calendar = GregorianCalendar.getInstance(Locale.CHINA);
		calendar.setTime(date1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 返回中文星期，下标 0~6，0为星期日
	 */
	public String getWeekDayStr(int i) {
		// i must be 0 to 6, or the array access throws.
		return weeks[i];
	}

	/**
	 * 返回当前的星期字符串
	 */
	public String getCurrentWeekDayStr() {
		// getWeekDay returns 1 to 7, so subtracting one gives the weeks index.
		return weeks[getWeekDay() - 1];
	}

	/**
	 * 当前日期的前几天或后几天
	 * 
	 * @param day
	 * @param flag
	 *            0：获取前day天的日期；1：获取后day天的日期
	 * @return
	 */
	public Date getDateFromCurDate(int day, int flag) {
		Date date = null;
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// Resets the reused calendar to now so earlier calls leave no trace.
		calendar.setTime(new Date());
		if (flag == 1) {
			// Setting DATE past the month's length relies on Calendar's lenient rollover: on the
			// 30th of a 30-day month, adding 5 gives the 5th of the next month. Any flag other
			// than 1 moves backwards.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + day);
		} else {
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - day);
		}
		date = calendar.getTime();
		return date;
	}

	/**
	 * 获取当前日期前 monthDay 天的日期
	 * 
	 * @param monthDay
	 * @return
	 */
	public String getBeforeDate(int monthDay) {
		// monthDay is a count of days, passed as a backward offset.
		Date date = getDateFromCurDate(monthDay, 0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.format(date);
	}

	/**
	 * 获取当前日期后 monthDay 天的日期
	 * 
	 * @param monthDay
	 * @return
	 */
	public String getAfterDate(int monthDay) {
		Date date = getDateFromCurDate(monthDay, 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return sdf.format(date);
	}

	// 计算 startTime 比 endTime 多的分钟数
	public static String dateTimeAddToStr(String startTime, String endTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		try {
			Date start = format.parse(startTime);
			Date end = format.parse(endTime);
			time = (start.getTime() - end.getTime()) / 60000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(time);
	}
}
