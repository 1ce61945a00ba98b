/*
 * Detects Google app support on the device. hasGoogleServices needs both the
 * "com.google.android.gsf" package and a registered "com.google" authenticator type, and stores
 * its answer in a static field so later calls in the same process return it without checking
 * again. hasMarketApp resolves a market details intent for this app's own package and accepts it
 * only when a handling activity's package starts with "com.android".
 */
package com.pelsavio.tmmssuite.util;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Utility class for detecting google apps applications.
 *
 *
 */
public class GoogleAppUtil {

    /**
     * Null means not yet computed; once set, package or account changes are not seen until the
     * process restarts.
     */
    private static Boolean cache = null;

    /**
     * Determine whether there are google service framework & google accounts on the device.
     */
    public static final boolean hasGoogleServices(Context ctx) {

        if (null != cache) {
            return cache;
        }

        // Check for google service framework
        PackageManager pm = ctx.getPackageManager();
        boolean hasServiceFramework;
        try {
            // getPackageInfo throws when the package is absent, so a missing framework reaches the
            // catch and caches false.
            hasServiceFramework = pm.getPackageInfo("com.google.android.gsf",
                    PackageManager.GET_SERVICES) != null;
        } catch (Exception exception) {
            cache = false;
            return false;
        }

        // Check for google accounts
        boolean hasGoogleAccount = false;
        AccountManager accountManager = AccountManager.get(ctx);
        // Only authenticator types are checked, so this means a Google authenticator is
        // registered, not that any account is signed in.
        AuthenticatorDescription[] authenticators = accountManager.getAuthenticatorTypes();

        if (authenticators != null) {
            for (AuthenticatorDescription authenticator : authenticators) {
                if ("com.google".equals(authenticator.type)) {
                    hasGoogleAccount = true;
                }
            }
        }
        cache = hasServiceFramework && hasGoogleAccount;
        return cache;
    }

	public static boolean hasMarketApp(Context ctx) 
	{
		final PackageManager packageManager = ctx.getPackageManager();
		Intent marketintent = new Intent(Intent.ACTION_VIEW);
		marketintent.setData(Uri.parse("market://details?id="+ctx.getPackageName()));
		try {
			List<ResolveInfo> list = packageManager.queryIntentActivities(marketintent, PackageManager.MATCH_DEFAULT_ONLY);
			for (int idx = 0; idx < list.size(); ++idx) {
				// Prefix match, so any package whose name begins with "com.android" counts.
				if (list.get(idx).activityInfo.packageName.startsWith("com.android")) {
					return true;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
