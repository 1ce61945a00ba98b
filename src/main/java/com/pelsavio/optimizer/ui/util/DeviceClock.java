package com.pelsavio.optimizer.ui.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.pelsavio.optimizer.util.DeviceClockText;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device memory figures, in bytes, and their display text.
 */
public class DeviceClock {
    private static long totalMemory = 0L;

    /**
     * Total RAM from the MemTotal line of /proc/meminfo (given in kB), read once. 0 if it cannot
     * be read.
     */
    public static synchronized long getTotalMemory() {
        if (totalMemory > 0L) {
            return totalMemory;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String[] cols = line.trim().split("\\s+");
                    totalMemory = Long.parseLong(cols[1]) * 1024L;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return totalMemory;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * Text such as "512 MB".
     */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String formatMemorySize(Context context, long size) {
        return formatSize(context, size);
    }

    public static String formatMemory(Context context, long size) {
        return formatSize(context, size);
    }

    /**
     * The same text split at its last space into number ("512") and unit ("MB").
     */
    public static DeviceClockText splitSize(Context context, long size) {
        String text = formatSize(context, size).trim();
        int space = text.lastIndexOf(' ');
        if (space < 0) {
            space = text.lastIndexOf('\u00a0');
        }
        if (space < 0) {
            return new DeviceClockText(text, "");
        }
        return new DeviceClockText(text.substring(0, space).trim(), text.substring(space + 1).trim());
    }
}
