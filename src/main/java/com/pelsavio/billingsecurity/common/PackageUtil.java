package com.pelsavio.billingsecurity.common;

import android.content.Context;

/**
 * Package helpers of the payment app protection.
 */
public class PackageUtil {

    /**
     * The package name of the app the context belongs to.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
