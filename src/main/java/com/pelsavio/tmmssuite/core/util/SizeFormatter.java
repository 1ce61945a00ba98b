package com.pelsavio.tmmssuite.core.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Byte sizes for display, and file size and delete helpers for the app manager.
 */
public class SizeFormatter {
    private static final String[] UNITS = {
            "B", "KB", "MB", "GB", "TB"
    };

    /**
     * Base 1024 with at most two decimals, e.g. 2097152 gives "2 MB" and 1536 gives "1.5 KB".
     * Negative sizes are shown as "0 B".
     */
    public static String format(long size) {
        if (size <= 0) {
            return "0 B";
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + " " + UNITS[unit];
    }

    /**
     * Same as {@link #format(long)}.
     */
    public static String formatSize(long size) {
        return format(size);
    }

    /**
     * Length of the file in bytes, 0 when it does not exist.
     */
    public static long format(File file) {
        return file.length();
    }

    /**
     * False when path is null or the file could not be deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return new File(path).delete();
    }
}
