package com.pelsavio.tmmssuite.appid;

/**
 * Identity of this build. App id 0 is the global consumer app (1 would be the MUP-bundled one);
 * app type 0 is the normal store build (1 would sell overseas premium items).
 */
public class AppIdProvider {
    private static final int APP_ID = 0;
    private static final int APP_TYPE = 0;

    public static int getAppId() {
        return APP_ID;
    }

    public static int getAppType() {
        return APP_TYPE;
    }
}
