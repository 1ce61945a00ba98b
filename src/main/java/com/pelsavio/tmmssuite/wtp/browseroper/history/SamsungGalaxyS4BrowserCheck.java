/*
 * Detects a browser installed in place of the stock one and supplies its history URI and launch
 * component. Both getters return null unless isSamsungGalaxyS4 is true. isSamsungGalaxyS4 is true
 * only when package com.android.browser is missing and the package named in
 * getSamsungGalaxyS4BrowserComponent is installed; BrowserHistoryCheck calls it once per history
 * row.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SamsungGalaxyS4BrowserCheck {
	    public static Uri getBroserHistoryProvider(Context context) {
	    	return isSamsungGalaxyS4(context) ? Uri.parse("content://com.sec.android.app.sbrowser.browser/history") : null;
	    }

	    public static ComponentName getSamsungGalaxyS4BrowserComponent(Context context) {
	    	return isSamsungGalaxyS4(context) ? new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity") : null;
	    	
	    }
	    public static boolean isSamsungGalaxyS4(Context context) {
	    	PackageInfo info;
	    	PackageManager pm = context.getPackageManager();
	    	try{
	    	    // If the stock browser package exists, the method returns false, whatever else is
	    	    // installed.
	    	    info = pm.getPackageInfo("com.android.browser",PackageManager.GET_SERVICES);
	    	}catch(PackageManager.NameNotFoundException e){
	    	    // no stock browser, look for the Samsung one
	    	    try{
	    	    	info = pm.getPackageInfo("com.sec.android.app.sbrowser",PackageManager.GET_SERVICES);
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
