package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SamsungBrowserCheck {
    
	/**
	 * Function is used to detect whether galaxy s4 galaxy note s3 sbrowser exist.
	 * @param ctx
	 * @return true: installed false: not
	 */
    public static boolean isSamsungBrowserInstalled(Context ctx){    
      // Any exception, including package not found, gives false. The result is not cached, so each
      // call queries the package manager.
      PackageManager pm = ctx.getPackageManager();
      boolean isSamsungBrowserInstalled = false;
      try {
            PackageInfo pi = pm.getPackageInfo("com.sec.android.app.sbrowser",
                            PackageManager.GET_SERVICES);
            if(pi != null){
              isSamsungBrowserInstalled = true;
              }
        } catch (Exception e) {
            e.printStackTrace();
        }    
      
      return isSamsungBrowserInstalled;
    }     
}
