/*
 * Turns a (month, index) pair or a one-entry string map into an index, an amount and a unit, and
 * renders that amount as localized singular or plural text. The map form holds either a month
 * count directly or an epoch-millisecond timestamp. A timestamp is turned into the time elapsed
 * since now and reduced to its largest nonzero unit, with a month counted as 30 days. A null,
 * empty, negative or unparseable input gives null instead of an instance.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LogTag;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DurationInfo {
    private static final String TAG = LogTag.tagFor(DurationInfo.class);

    private int index;
    private int amount;
    private DurationUnit unit;

    private DurationInfo(int i, int j, DurationUnit unit) {
        this.index = i;
        this.amount = j;
        this.unit = unit;
    }

    /**
     * Reads the pair as (month count, index). A null pair or a negative value in either slot gives
     * null, so Pair.create(3, 1) gives 3 months at index 1.
     */
    public static DurationInfo fromPair(Pair<Integer, Integer> pair) {
        if (pair == null) {
            return null;
        }

        int month = pair.first;
        int index = pair.second;
        Log.d(TAG, "createInfoFromPair() : { " + month + ", " + index + " }");

        if (month < 0) {
            return null;
        }

        if (index < 0) {
            return null;
        }

        return new DurationInfo(index, month, DurationUnit.MONTH);
    }

    public static DurationInfo fromMap(Map<String, String> map, boolean isMonthKey) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        // Only the first key from the key set is used, so when the map has more than one entry the
        // result depends on the map's iteration order.
        String key = (String) map.keySet().toArray()[0];
        String value = map.get(key);
        Log.d(TAG, "createInfoFromMap() : { " + key + ", " + value + " }, isMonthKey=" + isMonthKey);

        // Month mode: the key is the month count and the value is the index, and both must parse
        // as non-negative ints.
        if (isMonthKey) {
            int month;
            int index;

            try {
                month = Integer.parseInt(key);
                if (month < 0) {
                    return null;
                }

                index = Integer.parseInt(value);
                if (index < 0) {
                    return null;
                }
            } catch (NumberFormatException e) {
                return null;
            }

            return new DurationInfo(index, month, DurationUnit.MONTH);
        } else {
            int index;
            long timestamp;

            // Timestamp mode: the key is the index and the value is an epoch time in milliseconds.
            try {
                index = Integer.parseInt(key);

                if (index < 0) {
                    return null;
                }

                timestamp = Long.parseLong(value);

                if (timestamp < 0) {
                    return null;
                }
            } catch (NumberFormatException e) {
                return null;
            }

            long now = new Date().getTime();
            // A timestamp in the future gives a negative gap, so every unit below comes out zero
            // or negative and the last branch applies.
            long gap = now - timestamp;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String targetTime = simpleDateFormat.format(timestamp);
            String now_str = simpleDateFormat.format(now);
            Log.d(TAG, "Target Date: " + timestamp + "(" + targetTime + ")" + ", Current Date" + now + "(" + now_str + "), Gap; " + gap);

            // Each unit is the remainder left under the next larger unit. A 45-day gap gives month
            // 1 and day 15; a gap of 3 h 20 min gives hour 3 and minute 20.
            int month = (int) (gap / 30 / 24 / 60 / 60 / 1000);            // 30 day
            int day = (int) (gap % (30L * 24 * 60 * 60 * 1000) / 24 / 60 / 60 / 1000);    // (1 Day = 24 * 60 * 60 * 1000 ms)
            int hour = (int) (gap % (24L * 60 * 60 * 1000) / 60 / 60 / 1000);    // (1 Hour = 60 * 60 * 1000 ms)
            int minute = (int) (gap % (60L * 60 * 1000) / 60 / 1000);                // (1 Minute = 60 * 1000 ms)

            Log.d(TAG, "{MONTH, DAY, HOUR, MINUTE} = {" + month + ", " + day + ", " + hour + ", " + minute + "}");

            DurationInfo info;
            // A zero timestamp is checked first and gives 12 months. Otherwise the first positive
            // unit wins, from months down to minutes, so 45 days shows as 1 month.
            if (timestamp == 0) {
                info = new DurationInfo(index, 12, DurationUnit.MONTH);
            } else if (month > 0) {
                info =  new DurationInfo(index, month, DurationUnit.MONTH);
            } else if (day > 0) {
                info = new DurationInfo(index, day, DurationUnit.DAY);
            } else if (hour > 0) {
                info = new DurationInfo(index, hour, DurationUnit.HOUR);
            } else if (minute > 0) {
                info = new DurationInfo(index, minute, DurationUnit.MINUTE);
            } else {
                // Gaps shorter than a minute are reported as 1 minute, so the amount is never
                // zero.
                info = new DurationInfo(index, 1, DurationUnit.MINUTE);
            }

            return info;
        }
    }

    /**
     * Uses the singular string only when the count is exactly 1; zero and every other value take
     * the plural.
     */
    private String formatPlural(Context context, int strIdSingular, int strIdPlural, int i, Object... objs) {
        Resources resources = context.getResources();

        if (i == 1) {
            return String.format(resources.getString(strIdSingular), objs);
        } else {
            return String.format(resources.getString(strIdPlural), objs);
        }
    }

    public int getIndex() {
        return index;
    }

    public String getDisplayText(Context context) {
        switch (unit) {
            case MONTH:
                return formatPlural(context, R.string.month_singular, R.string.month_plural, amount, amount);
            case DAY:
                return formatPlural(context, R.string.day_singular, R.string.day_plural, amount, amount);
            case HOUR:
                return formatPlural(context, R.string.hour_singular, R.string.hour_plural, amount, amount);
            case MINUTE:
                return formatPlural(context, R.string.minute_singular, R.string.minute_plural, amount, amount);
            default:
                return null;
        }
    }
}
