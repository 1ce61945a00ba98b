/*
 * Decides once per process whether the Kindle browser is the one to consult, and caches that
 * answer in static fields. The answer is true only when "com.android.browser" is absent and
 * "com.amazon.cloud9" is present. Both other methods check this first and return null otherwise,
 * so callers get a launch component or a pages URI only on such devices.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pelsavio.tmmssuite.core.sys.Logger;

public class BrowserLookup {
  private static boolean isChecked = false;
  private static boolean isKindleInstalled = false;
  
  public static boolean isBrowserInstalled(Context ctx){    
    PackageManager pm = ctx.getPackageManager();
    // The cached answer is returned after the first call, even if that call ended in an exception.
    if (isChecked) {    
      return isKindleInstalled;
    }
    try {
          // When this lookup succeeds, no exception is thrown and the Kindle flag stays false.
          pm.getPackageInfo("com.android.browser",
                          PackageManager.GET_SERVICES);
      } catch (PackageManager.NameNotFoundException e) {
        // no stock browser, look for the kindle browser
        try {
          PackageInfo pi = pm.getPackageInfo("com.amazon.cloud9",
                  PackageManager.GET_SERVICES);
          if (pi != null) {
            // This is reached only when the stock browser lookup failed with
            // NameNotFoundException.
            isKindleInstalled = true;
          }
        } catch(PackageManager.NameNotFoundException e1) {
          
        }      
      } catch (Exception e1) {
      e1.printStackTrace();    
    } finally {
      // Setting the flag in finally caches the result whatever path the lookup took.
      isChecked = true;
    }    
    
    return isKindleInstalled;
  } 
  
  public static ComponentName getKindleBrowserComponent (Context ctx) {
      // if exists browser, then return the class name
      if (!isBrowserInstalled(ctx)) {
          return null;
      }

      Intent findIntent = null;
      ComponentName component = null;
      try {
          // This is null when the package has no launch activity, and then the method returns
          // null.
          findIntent = ctx.getPackageManager().getLaunchIntentForPackage("com.amazon.cloud9");
      } catch (Exception e) {
        e.printStackTrace();        
      }
      if (findIntent != null) {
          Logger.info("Kindle browser component:" + ((Intent)(findIntent)).getComponent());
          component = findIntent.getComponent();
      }
      return component;
  }
  
  public static Uri getKindlePagesUri(Context ctx) {
      if (!isBrowserInstalled(ctx)) {
          return null;
      }
      return Uri.parse("content://com.amazon.cloud9/pages");
  }
}
