/*
 * Formats millisecond timestamps as text in three fixed patterns, using the device's default time
 * zone.
 */
package com.eldero.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 毫秒时间转成文字 */
public class TimeConvertUtil {

	public static String formatDate1(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String formatDate2(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String formatDate5(long time) {
		return format("yyyy年MM月dd日 HH:mm", time);
	}

	private static String format(String pattern, long time) {
		// A new SimpleDateFormat is made on every call, because the class is not thread-safe.
		// Locale.CHINA fixes the digits and separators regardless of the device locale.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
