/*
 * Checks whether a device offers Google services, using PackageManager for installed packages and
 * activities and AccountManager for registered account authenticators.
 */
package com.pelsavio.tmmssuite.core.util;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class GMSInfo {

private static final String GSF_PACKAGE_NAME = "com.google.android.gsf";
private static final String GOOGLE_ACCOUNT_AUTH_TYPE = "com.google";

/**
*
* @param context Context of Application
* @return true if device supports GMS, otherwise false
*/
public final static boolean isGMSSupport(Context context) {
    PackageManager packageManager = context.getPackageManager();
    boolean isGsfExists = false;
    boolean isGoogleAccountExists = false;
    try {
        // A missing services framework package throws NameNotFoundException and ends the check
        // with false before any authenticators are consulted.
        PackageInfo gsfPackage = packageManager.getPackageInfo(GSF_PACKAGE_NAME, PackageManager.GET_SERVICES);
        if (gsfPackage != null) {
            isGsfExists = true;
        }
    } catch (PackageManager.NameNotFoundException e) {
        return false;
    }

    AccountManager accountManager = AccountManager.get(context);
    AuthenticatorDescription[] authTypes = accountManager.getAuthenticatorTypes();
    if (authTypes != null) {
        // Only the presence of an authenticator registered for the Google account type matters,
        // not whether any account of that type is signed in.
        for (AuthenticatorDescription auth : authTypes) {
            if (GOOGLE_ACCOUNT_AUTH_TYPE.equals(auth.type)) {
                isGoogleAccountExists = true;
            }
        }
    } else {
        isGoogleAccountExists = false;
    }

    if (isGsfExists && isGoogleAccountExists) {
        return true;
    }

    return false;
}

public static boolean isGooglePlayExists(Context context) {
    PackageManager pm = context.getPackageManager();
    Intent isTest = new Intent(Intent.ACTION_VIEW);
    // Asks which activities can open a market details link for this app's own package. The result
    // is true only if one of them belongs to a package whose name starts with "com.android", and
    // false when none resolve.
    isTest.setData(Uri.parse("market://details?id=" + context.getPackageName()));
    List<ResolveInfo> results = pm.queryIntentActivities(isTest, PackageManager.MATCH_DEFAULT_ONLY);
    for (ResolveInfo info : results) {
        if (info.activityInfo.packageName.startsWith("com.android")) {
            return true;
        }
    }
    return false;
}
}
