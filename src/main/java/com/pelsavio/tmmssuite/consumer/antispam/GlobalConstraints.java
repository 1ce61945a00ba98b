/*
 * Holds process-wide static settings for the anti-spam code: provider authorities, product and
 * release type, package name, a Context and two fallback strings. Setters overwrite the statics
 * directly with no locking, and getters return whatever was last set. The fallback strings stay
 * null until setContext has run.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;

public class GlobalConstraints {
    protected static String SCAN_DB_AUTHORITY = "com.pelsavio.tmmssuite.provider.scan";
    protected static String UPDATE_DB_AUTHORITY = "com.pelsavio.tmmssuite.provider.update";

    /**
     * Defaults make isISPVersion true and isfromGlobalmarket false until setConsumerReleaseType
     * changes the release type.
     */
    protected static int PRODUCT_TYPE = GlobalConstraints.TMMSSUITE_CONSUMER;
    protected static int CONSUMER_RELEASE_TYPE = GlobalConstraints.ISP_GLOBAL_VERSION;

    /**
     * Compile-time false, so isIsfromjpandroidmarket returns false in every build of this code.
     */
    private static final boolean isFromJPAndroidMarket = false;
    private static final boolean isTMBuild = false;
    public static final int TMMSSUITE_CONSUMER = 1;
    public static final int TMMSSUITE_ENTERPRISE = 2;
    public static final int GLOBAL_VERSION = 0;
    public static final int JP_VERSION = 1;
    public static final int ISP_GLOBAL_VERSION = 2;
    public static final int ISP_JP_VERSION = 3;
    public static final int ISP_HINET_VERSION = 4;
    public static final String TAB_SELECT = "tab_select";
    protected static Context context = null;

    /**
     * The number for "Unknown number".
     */
    protected static String UNKNOWN_NUMBER = null;

    /**
     * The contact's name for "Unknwon contact"
     */
    protected static String UNKNOWN_CONTACT = null;

    protected static String PACKAGE_NAME = "com.pelsavio.tmmssuite";

    public static int getConsumerReleaseType()
    {
        return CONSUMER_RELEASE_TYPE;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }

    public static int getProductType()
    {
        return PRODUCT_TYPE;
    }

    public static String getScanDBAuthority() {
        // The assert only runs when assertions are enabled, so a null authority otherwise passes
        // through.
        assert(null != SCAN_DB_AUTHORITY);
        return SCAN_DB_AUTHORITY;
    }

    /**
     * Get unknown number string
     */
    public static String getUnknowNumberString() {
        return UNKNOWN_NUMBER;
    }

    /**
     * Get unknown user name string
     */
    public static String getUnknowUsernameString() {
        return UNKNOWN_CONTACT;
    }

    public static String getUpdateDBAuthority() {
        assert(null != UPDATE_DB_AUTHORITY);
        return UPDATE_DB_AUTHORITY;
    }

    public static boolean isISPVersion()
    {
        // Only release types 2, 3 and 4 count: ISP_JP_VERSION (3) gives true, while JP_VERSION (1)
        // and GLOBAL_VERSION (0) give false.
        return (getConsumerReleaseType() == ISP_GLOBAL_VERSION) || (getConsumerReleaseType() == ISP_JP_VERSION) || (getConsumerReleaseType() == ISP_HINET_VERSION);
    }

    public static boolean isIsfromjpandroidmarket()
    {
        return isFromJPAndroidMarket;
    }

    public static boolean isfromGlobalmarket() {
        return getConsumerReleaseType() == GLOBAL_VERSION;
    }

    public static void setConsumerReleaseType(int consumerReleaseType) {
        CONSUMER_RELEASE_TYPE = consumerReleaseType;
    }

    public static void setContext(Context context) {
        GlobalConstraints.context = context;
        // Each string is loaded only the first time, so a later call replaces the context but
        // keeps the strings read from the first one.
        if (null == UNKNOWN_NUMBER) {
            UNKNOWN_NUMBER = context.getString(2131165440);
        }
        if (null == UNKNOWN_CONTACT) {
            UNKNOWN_CONTACT = context.getString(2131165441);
        }
    }

    public static void setPackageName(String packageName)
    {
        PACKAGE_NAME = packageName;
    }

    public static void setProductType(int type)
    {
        PRODUCT_TYPE = type;
    }

    public static void setScanDBAuthority(String authority) {
        assert(null != authority);
        SCAN_DB_AUTHORITY = authority;
    }

    public static void setUpdateDBAuthority(String authority) {
        assert(null != authority);
        UPDATE_DB_AUTHORITY = authority;
    }
}
