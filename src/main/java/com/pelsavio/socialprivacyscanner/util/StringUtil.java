/*
 * Null-safe emptiness checks for strings, plus two Roboto typefaces loaded once from app assets.
 */
package com.pelsavio.socialprivacyscanner.util;

import android.content.Context;
import android.graphics.Typeface;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

public class StringUtil {
	private static Typeface sRobotoRegular = null;
	private static Typeface sRobotoLight = null;
	static{
		// Runs on first use of any member, so the app context must already be in ServiceLocator
		// even to call isNotBlank.
		Context context = (Context) ServiceLocator.get(AppKeys.APP_CONTEXT);
		sRobotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		sRobotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
	}

	/**
	 * Trims first: "  " gives false here but true from isNotEmpty; null gives false in both.
	 */
	public static boolean isNotBlank(String string) {
		if (string != null && string.trim().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNotEmpty(String string) {
		if (string != null && string.length() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the instance cached at class load, shared by all callers.
	 */
	public static Typeface getRobotoRegularFont(Context context){
		return sRobotoRegular;
	}
	public static Typeface getRobotoLightFont(Context context){
		return sRobotoLight;
	}
}
