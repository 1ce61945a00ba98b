/*
 * Derives version strings from the fixed name "7.0.0" and the build string "7.0.0.1368".
 * getMajorVersion gives "7". getMajorMinorVersion and getDisplayVersion both give "7.0".
 */
package com.pelsavio.tmmssuite.info.version;

import android.util.Log;

/**
 * ************* Manage application major version **************
 */
public class VersionInfo2 {

    public static String getMajorVersion() {
        // The dot is escaped because split takes a regex; an unescaped "." matches every character
        // and leaves an empty array.
        return "7.0.0".split("\\.")[0];
    }

    public static String getFullVersion() {
        return "7.0.0.1368";
    }

    public static String getMajorMinorVersion() {
	/*
	 * Returns "major.minor" of the version name
	 */
        Log.d("version", "VERSION_NO= 7.0.0");
        String[] parts = "7.0.0".split("\\.");
        return parts[0] + "." + parts[1];
    }

    public static String getDisplayVersion() {
        Log.d("version", "VERSION_NO= 7.0.0");
        String[] parts = "7.0.0".split("\\.");
        return parts[0] + "." + parts[1];
    }

}
