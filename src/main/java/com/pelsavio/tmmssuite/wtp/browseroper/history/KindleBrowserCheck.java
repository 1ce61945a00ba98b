/*
 * Detects a browser installed in place of the stock one and supplies its history URI and launch
 * component. Both getters depend on isKindleBrowser and return null when it is false.
 * isKindleBrowser is true only when package com.android.browser is missing and the package named
 * in getKindleBrowserComponent is installed.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class KindleBrowserCheck {
	    public static Uri getBroserHistoryProvider(Context context) {
	    	return isKindleBrowser(context) ? Uri.parse("content://com.amazon.cloud9/pages") : null;
	    }

	    public static ComponentName getKindleBrowserComponent(Context context) {
	    	return isKindleBrowser(context) ? new ComponentName("com.amazon.cloud9", "com.amazon.cloud9.BrowserActivity") : null;
	    	
	    }
	    public static boolean isKindleBrowser(Context context) {
	    	PackageInfo info;
	    	PackageManager pm = context.getPackageManager();
	    	try{
	    	    // If the stock browser package exists, the method returns false, whatever else is
	    	    // installed.
	    	    info = pm.getPackageInfo("com.android.browser",PackageManager.GET_SERVICES);
	    	}catch(PackageManager.NameNotFoundException e){
	    	    // no stock browser, look for the Kindle one
	    	    try{
	    	    	info = pm.getPackageInfo("com.amazon.cloud9",PackageManager.GET_SERVICES);
	    	    	if(info != null)
	    	    		return true;
	    	    }catch(PackageManager.NameNotFoundException ne){
	    	        return false;
	    	    }
	    	    return false;
	    	}
	    	return false;
	    	
	    }
}
