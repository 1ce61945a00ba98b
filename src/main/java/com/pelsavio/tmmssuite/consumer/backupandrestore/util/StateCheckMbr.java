/*
 * Finds an installed package whose name begins with MBR_PACKNAME_PREFIX, other than this app
 * itself, and reports whether one is present and at least version 1.3.0. The name is resolved once
 * in the constructor and reused by the instance checks. Static helpers turn dotted version strings
 * into comparable numbers and format byte counts.
 */
package com.pelsavio.tmmssuite.consumer.backupandrestore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelsavio.tmmssuite.core.util.PackageUtil;

import java.util.Iterator;
import java.util.List;

public class StateCheckMbr {

    private Context mContext;
    private String mPackageName = null;
    public static final String MBR_PACKNAME_PREFIX = "com.pelsavio.backup";

    public StateCheckMbr(Context context) {
        mContext = context;
        mPackageName = getMbrPkgName(mContext,
                PackageUtil.getPackageList(context, true));
    }

    public StateCheckMbr(Context context, List<String> appsList) {
        mContext = context;
        mPackageName = getMbrPkgName(mContext, appsList);
    }

    /**
     * The first match in list order wins; a null list falls back to the installed package list,
     * and null is returned when nothing matches.
     */
    private String getMbrPkgName(Context context, List<String> appsList) {
        List<String> appList = (appsList != null) ? appsList
                : PackageUtil.getPackageList(context, true);

        if (appList != null) {
            Iterator<String> iter = appList.iterator();
            while (iter.hasNext()) {
                String packageName = iter.next();
                if (packageName.startsWith(MBR_PACKNAME_PREFIX)) {
                    // exclude main entry if appears in this list
                    if (!packageName.equals(context.getPackageName())) {
                        return packageName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each dot-separated part takes four decimal digits, so parts are taken as below 10000.
     * Example: "1.3.0" gives (1*10000+3)*10000+0 = 100030000. A non-numeric part throws
     * NumberFormatException.
     */
    public static long getValueFromVersionName(String versionName) {
        long versonValue;
        if (versionName.contains(".")) {
            int lastIndex = versionName.lastIndexOf(".");
            versonValue = 10000L * getValueFromVersionName(versionName.substring
                (0, lastIndex)) + getValueFromVersionName(versionName.substring(lastIndex + 1));
        } else {
            versonValue = Long.valueOf(versionName);
        }
        return versonValue;
    }
    /**
     * The unit comes from log base 1024. Example: 1536 gives exp 1, 1536/1024 = 1.5, so "1.5KB";
     * anything below 1024, including negatives, prints as plain bytes.
     */
    public static String humanReadableByteCount(long bytes) {
        int unit = 1024;
        if (bytes < unit) return bytes + "B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        char pre = ("KMGTPE").charAt(exp - 1);
        return String.format("%.1f%sB", (double) bytes / Math.pow(unit, exp), pre);
    }


    public String getInstalledMbrPkgName() {
        return mPackageName != null ? mPackageName : null;
    }

    public boolean isMbrInstalled() {
        return mPackageName != null;
    }

    /**
     * False when no package was found or PackageManager cannot find it; otherwise compares its
     * version value with that of "1.3.0".
     */
    public boolean isMbrRequestedVersion() {
        boolean version_is_contain = false;
        if (mPackageName != null) {
            PackageManager pm = mContext.getPackageManager();
            try {
                PackageInfo pInfo = pm.getPackageInfo(mPackageName, 0);
                Log.d("peform", "isMbrRequestedVersion mbr version:" + pInfo.versionName);
                if (getValueFromVersionName(pInfo.versionName) >= getValueFromVersionName("1.3.0")) {
                    version_is_contain = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version_is_contain;
    }
}
