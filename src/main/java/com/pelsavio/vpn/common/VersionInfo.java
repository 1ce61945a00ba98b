/*
 * Holds the version and build constants and joins them, giving "1.5.1100".
 */
package com.pelsavio.vpn.common;

public class VersionInfo {

    public static final String VERSION_NO = "1.5";
    public static final String BUILD_NO = "1100";

    public static String getFullVerString() {
        return VERSION_NO + "." + BUILD_NO;
    }
}
