/*
 * Builds "MPA."-prefixed log tags and switches the shared MpaDebugFlags all on or all off.
 */
package com.pelsavio.mpa;

public class MpaLog {
    private static String tagPrefix = "MPA";

    /**
     * For example, MpaIntentService.class gives the tag "MPA.MpaIntentService".
     */
    public static String getTag(Class claz) {
        return tagPrefix + "." + claz.getSimpleName();
    }

    public static String getTagWithSuffix(String suffix) {
        return tagPrefix + "." + suffix;
    }

    public static void enableLogs() {
        // Enabling still leaves verbose off; only debug, info, warn and error are turned on.
        MpaDebugFlags.verbose = false;
        MpaDebugFlags.debug = true;
        MpaDebugFlags.info = true;
        MpaDebugFlags.warn = true;
        MpaDebugFlags.error = true;
    }

    public static void disableLogs() {
        MpaDebugFlags.verbose = false;
        MpaDebugFlags.debug = false;
        MpaDebugFlags.info = false;
        MpaDebugFlags.warn = false;
        MpaDebugFlags.error = false;
    }
}
