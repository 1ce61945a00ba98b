package com.pelsavio.mpa.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * A duration in milliseconds as hours:minutes:seconds, e.g. 3723000 gives "1:02:03".
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
