package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelsavio.tmmssuite.UninstallAskActivity;

/**
 * Helper to uninstall application
 */
public class UninstallHelper {
	
	/**
	 * Written by setPackageName and read by uninstallPackage. If it was never set, the URI becomes
	 * "package:null".
	 */
	private static String packageName = null;
	
	/**
	 * Start uninstall activty
	 */
	public static void startUninstallActivity(Context ctx){
		Intent intent = new Intent();
		intent.setClass(ctx, UninstallAskActivity.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * Set terminate package name for uninstall
	 * @param name - package name
	 */
	public static void setPackageName(String name) {
		packageName = name;
	}
	
	public static boolean isOtherTmmsPackage(Context ctx, String name) {
		String tmmsPackagePrefix = "com.pelsavio.tmms";
		
		//
		// check if it is TMMS package or not
		//
		return (name.startsWith(tmmsPackagePrefix) && !name.equals(ctx.getPackageName()));
	}
	
	/**
	 * Uninstall the package with {packageName}
	 * @param ctx - context
	 */
	public static void uninstallPackage(Context ctx) {
		Uri packageUri = Uri.parse("package:"+packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		// Needed when ctx is not an Activity, such as an application or service context.
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(uninstallIntent);
	}
}
