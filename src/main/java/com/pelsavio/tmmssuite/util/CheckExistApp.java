/*
 * Finds another installed package whose name starts with com.pelsavio.tmms and remembers it in a
 * static field, then can open a confirmation screen or the system uninstall screen for it.
 * getExistApp must run and find a match before startUninstallApp, since that method reads only the
 * remembered name.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelsavio.tmmssuite.UninstallAskActivity;

import java.util.List;

public class CheckExistApp {
    private static String s_appName = null;

    /**
     * Returns the first package starting with com.pelsavio.tmms that is not this app, or null. A
     * null element in list throws. The match is kept for startUninstallApp.
     */
    public static String getExistApp(Context context, List<String> list) {
        String ret = null;
        if (context == null || list == null) {
            return ret;
        }

        for (String s : list) {
            if (s.startsWith("com.pelsavio.tmms")) {
                if (!(s.equals(context.getPackageName()))) {
                    ret = s;
                    s_appName = s;
                    break;
                }
            }
        }
        return ret;
    }

    public static void showDialog(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UninstallAskActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds a "package:<name>" URI from the name kept by getExistApp; the flag lets the uninstall
     * screen start from a context that is not an activity.
     */
    public static void startUninstallApp(Context context) {
        Uri packageURI = Uri.parse("package:" + s_appName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }
}
