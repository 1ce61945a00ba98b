package com.pelsavio.mpa;

/**
 * Log switches checked before each MPA log call. MpaLog turns them on and off together; all are
 * off until then.
 */
public class MpaDebugFlags {
    public static boolean verbose = false;
    public static boolean debug = false;
    public static boolean info = false;
    public static boolean warn = false;
    public static boolean error = false;
}
