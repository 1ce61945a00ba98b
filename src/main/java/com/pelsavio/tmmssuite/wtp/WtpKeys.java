/*
 * Declares the ConfigKey constants for the wtp settings. These cover the server URL, browser
 * package, block URL and its info, the URL entry, three boolean flags defaulting to false, a
 * logcat skip flag and bookmark-scan actions. A second group of fields aliases the first key
 * objects, so both names reach one setting.
 */
package com.pelsavio.tmmssuite.wtp;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

public class WtpKeys {
    
    public static final ConfigKey SERVER_URL_KEY = new ConfigKey("KeyWtpServerUrlFunction");
    public static final ConfigKey BROWSER_PKG_NAME_KEY = new ConfigKey("KeyWtpBrowserPkgName");
    public static final ConfigKey BLOCK_URL_KEY = new ConfigKey("KeyWtpBlockUrl");
    public static final ConfigKey BLOCK_URL_INFO_KEY = new ConfigKey("KeyWtpBlockUrlInfo");
    
    public static final ConfigKey URL_ENTRY_KEY = new ConfigKey("KeyWtpUrlEntry");
    
    public static final ConfigKey IS_CHROME_KEY = new ConfigKey("KeyWtpIsChrome", Boolean.valueOf(false));
    public static final ConfigKey IS_CHROME_BETA_KEY = new ConfigKey("KeyWtpIsChromeBeta", Boolean.valueOf(false));
    public static final ConfigKey IS_SAMSUNG_S4_KEY = new ConfigKey("KeyWtpIsSamsungS4", Boolean.valueOf(false));

    // Other names the callers use for the keys above.
    public static final ConfigKey KeyWtpServerUrlFunction = SERVER_URL_KEY;
    /**
     * The alias says browser name, but it is the same key object stored as KeyWtpBrowserPkgName.
     */
    public static final ConfigKey KeyWtpBlockBrowserName = BROWSER_PKG_NAME_KEY;
    public static final ConfigKey KeyWtpBlockUrl = BLOCK_URL_KEY;
    public static final ConfigKey KeyWtpUrlEntry = URL_ENTRY_KEY;
    public static final ConfigKey KeyWtpIsChrome = IS_CHROME_KEY;
    public static final ConfigKey KeyWtpIsChromeBeta = IS_CHROME_BETA_KEY;
    public static final ConfigKey KeyWtpIsSamsungS4 = IS_SAMSUNG_S4_KEY;

    /**
     * From here on the keys have no second name, and BLOCK_URL_INFO_KEY has no alias either. Of
     * these, only the skip flag carries a default, false.
     */
    public static final ConfigKey KeyWtpLogcatBlockSkipFlag = new ConfigKey("KeyWtpLogcatBlockSkipFlag", Boolean.valueOf(false));
    public static final ConfigKey KeyWtpBookMarkScanAction = new ConfigKey("KeyWtpBookMarkScanAction");
    public static final ConfigKey KeyWtpBookMarkBlockedAction = new ConfigKey("KeyWtpBookMarkBlockedAction");
    public static final ConfigKey KeyWtpBookmarkScanResultAction = new ConfigKey("KeyWtpBookmarkScanResultAction");
    public static final ConfigKey KeyWtpBookMarkScanResultSet = new ConfigKey("KeyWtpBookMarkScanResultSet");

}
