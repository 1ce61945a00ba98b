/*
 * Formats timestamps for list rows with the device's date and time settings, and picks the
 * precision by how close the time is to the current moment.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

	/**
	 * Another year shows the full date, another day this year shows the date without the year, and
	 * today shows only the time. For example, a message from earlier today shows a time such as
	 * 9:15.
	 */
	public static String formatRelative(Context context, Date date) {
		Time now = new Time();
		now.setToNow();
		Time targetTime = new Time();
		targetTime.set(date.getTime());
		// Compares calendar fields in the local time zone, so a time from late yesterday still
		// shows a date.
		if (targetTime.year != now.year) {
			return formatDate(context, date);
		} else if (targetTime.yearDay != now.yearDay) {
			return formatDateWithoutYear(context, date);
		} else {
			return formatTime(context, date);
		}
	}

	/**
	 * Same output as formatDate.
	 */
	public static String formatShortDate(Context context, Date date) {
		return formatDate(context, date);
	}

	public static String formatTime(Context context, Date date) {
		return DateFormat.getTimeFormat(context).format(date.getTime());
	}

	public static String formatDate(Context context, Date date) {
		return DateFormat.getDateFormat(context).format(date.getTime());
	}

	private static String formatDateWithoutYear(Context context, Date date) {
		// The cast assumes the device's date format is a SimpleDateFormat, so its pattern can be
		// edited.
		SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat
				.getDateFormat(context);
		String pattern = simpleDateFormat.toPattern();
		// Removes each run of y together with its neighbouring non-letter characters; for example
		// M/d/yy becomes M/d and yyyy-MM-dd becomes MM-dd.
		String newPattern = pattern.replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*",
				"");
		simpleDateFormat.applyPattern(newPattern);
		return simpleDateFormat.format(date);
	}

}
