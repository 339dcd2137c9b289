/*
 * Formats dates, parses them and compares times, all as "yyyy-MM-dd HH:mm:ss" text. format builds
 * a new SimpleDateFormat on every call, so no formatter instance is shared between threads.
 */
package com.lorlenor.xzb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具, 时间文本都是"yyyy-MM-dd HH:mm:ss"
 */
public class DateTimeTool {

	private static SimpleDateFormat format() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	}

	public static String yyyy_MM_dd_HH_mm_ss(Date date) {
		return format().format(date);
	}

	/** 是否今天 */
	public static boolean isToday(String time) {
		// Only today's date is compared against the start of the text, so the text must begin in
		// the yyyy-MM-dd form.
		return time.startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
	}

	/** 是否本周(周一零点起的七天) */
	public static boolean isThisweek(String time) {
		Calendar monday = Calendar.getInstance();
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 counts the days since Monday:
		// Monday (2) gives 0 and Sunday (1) gives 6.
		monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		try {
			long t = format().parse(time).getTime() - monday.getTimeInMillis();
			return t >= 0 && t < 7 * 24 * 3600 * 1000L;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * time距服务器当前时间systemTime多久: 刚刚、N分钟前、N小时前、N天前, 30天以上显示日期
	 */
	public static String getIntervalDays(String time, String systemTime) {
		try {
			// Whole minutes, truncated: 59 s gives 0, 90 min gives 1 hour and 47 h gives 1 day.
			long minutes = (format().parse(systemTime).getTime() - format().parse(time).getTime()) / 60000;
			// A time later than systemTime gives negative minutes and also shows as "刚刚".
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			} else if (minutes < 30 * 24 * 60) {
				return minutes / (24 * 60) + "天前";
			}
		} catch (ParseException e) {
		}
		// Reached at 30 days or more, and also when either text fails to parse; it returns the
		// yyyy-MM-dd part of time.
		return time.substring(0, 10);
	}
}
