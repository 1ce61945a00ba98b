/*
 * Turns a Date into a short label compared with the current local day, using the system's date and
 * time formats. format picks the full short date for another year, the date without its year for
 * another day this year, and the time alone for today. The other methods expose these system
 * formats directly.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerFormatter {

    /**
     * Format timer.If timer is today, display time, if timer isn't today,
     * display date or year and date if the data isn't in the current year
     * 
     */

    final static int format_flags = DateUtils.FORMAT_ABBREV_ALL
            | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_CAP_AMPM;

    public static String format(Context context, Date date) {
        Time today = new Time();
        today.setToNow();
        Time callTime = new Time();
        callTime.set(date.getTime());

        // Year is checked first because yearDay repeats across years: 5 January 2023 against 5
        // January 2024 shares a yearDay but gets the full date.
        if (callTime.year != today.year)
            return formatDateWithSys(context, date);
        else if (callTime.yearDay != today.yearDay)
            return removeYear(context, date);
        else
            return formatTimeWithSys(context, date);
    }

    public static String formatDateWithSys(Context context, Date date) {
        return android.text.format.DateFormat.getDateFormat(context).format(
                date.getTime());
    }

    public static String formatFull(Context context, Date date) {
        return formatFullWithSys(context, date);
    }

    /**
     * Produces the time, a space, then the date, in the device's formats.
     */
    public static String formatFullWithSys(Context context, Date date) {
        return android.text.format.DateFormat.getTimeFormat(context).format(
                date.getTime())
                + " "
                + android.text.format.DateFormat.getDateFormat(context)
                        .format(date.getTime());
    }

    public static String formatTimeWithSys(Context context, Date date) {
        return android.text.format.DateFormat.getTimeFormat(context).format(
                date.getTime());
    }

    public static String formatToLocal(Context context, Date date) {
        return formatDateWithSys(context, date);
    }

    private static String removeYear(Context context, Date date) {
        SimpleDateFormat formatter = (SimpleDateFormat) android.text.format.DateFormat
                .getDateFormat(context);
        String pattern = formatter.toPattern(); // get pattern from formatter
        // Removes each run of y together with the non-letter characters around it: M/d/yyyy
        // becomes M/d and yyyy-MM-dd becomes MM-dd.
        pattern = pattern.replaceAll("[^\\p{Alpha}]*y+[^\\p{Alpha}]*", "");
        formatter.applyPattern(pattern);
        return formatter.format(date);
    }
}
