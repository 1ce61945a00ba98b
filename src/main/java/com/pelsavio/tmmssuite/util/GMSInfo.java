/*
 * Checks whether the device supports Google services and whether a store app can open this app's
 * details page. isGMSSupport needs both the services framework package and a registered com.google
 * authenticator type; isGooglePlayExists resolves a market details URI for this package.
 */
package com.pelsavio.tmmssuite.util;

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
	private static final String GOOGLE_ACCOUNT_AUTH_TYPE = "com.google";
	private static final String GSF_PACKAGE_NAME = "com.google.android.gsf";

	public final static boolean isGMSSupport(Context ctx) {
		final PackageManager pm = ctx.getPackageManager();
		boolean isGsfFound = false;
		boolean isGoogleAccount = false;
		/*
		 * 1. check Package com.google.android.gsf exists
		 * 2. check Account manager has google account
		 */

		//check Package com.google.android.gsf exists
		try {
			PackageInfo pInfo = pm.getPackageInfo(GSF_PACKAGE_NAME, PackageManager.GET_SERVICES);
			if(pInfo != null) {
				isGsfFound = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing framework package ends the check at once, without querying accounts.
			return false;
		}

		//check Account manager has google account
		AccountManager accountManager = AccountManager.get(ctx);
		// Looks at registered authenticator types, not signed-in accounts, so a device with the
		// Google authenticator but no account still passes.
		AuthenticatorDescription[] authTypes = accountManager.getAuthenticatorTypes();
		
		if(authTypes != null) {
			for(AuthenticatorDescription type: authTypes) {
				if(GOOGLE_ACCOUNT_AUTH_TYPE.equals(type.type)) {
					isGoogleAccount = true;
				}
			}
		}
		
		return (isGsfFound && isGoogleAccount);
	}
	
	public static boolean isGooglePlayExists(Context context) {
	    PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));

        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfos) {
            // Only handlers from packages starting with com.android count; another store that
            // resolves the URI gives false.
            if (info.activityInfo.packageName.startsWith("com.android")) {
                return true;
            }
        }
        return false;
	}
}
