/*
 * Looks up Google accounts on the device through AccountManager and derives values from them:
 * whether any exists, the first account's name, and that name with the part before "@" cut to half
 * its length. getHalfGoogleAccount builds on getFirstGoogleEmail, which goes through
 * getGoogleAcount. isGoogleAccountNeededForGCM stands apart and decides from the platform API
 * level and release string alone.
 */
package com.pelsavio.tmmssuite.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pelsavio.tmmssuite.service.ServiceConfig;

public class GoogleAcountOperation {
    public final static String TAG = ServiceConfig.makeLogTag(GoogleAcountOperation.class);
    public static String getFirstGoogleEmail(Context context){
        String emailAddress = null;
        Account[] accounts = getGoogleAcount(context);
        // An empty array yields null, which getHalfGoogleAccount turns into an empty string.
        if (accounts.length != 0){
            emailAddress = accounts[0].name;
        }
        return emailAddress;
    }

    public static Account[] getGoogleAcount(Context context){
        final Context applicationContext = context.getApplicationContext();
        Account[] accounts = AccountManager.get(applicationContext).getAccountsByType(
                "com.google");
        
        return accounts;
    }
    
    public static boolean checkGoogleAccount(Context context) {
        boolean res = true;
        Account[] accounts = AccountManager.get(context)
                .getAccountsByType("com.google");
        if (accounts == null || accounts.length < 1) {
            Log.d(TAG, "no goolge account");
            res = false;
        }
        return res;
    }
    
    public static String  getHalfGoogleAccount(Context context) {
    	String gAccount = getFirstGoogleEmail(context);
    	if (gAccount == null) {
    		gAccount = "";
    	}
    	
    	// Example: local part "abcd" gives half length 2 and becomes "ab" followed by the
    	// unchanged "@..." suffix. A one-character local part gives 0, which is raised to 1 so the
    	// character is kept. A value without "@" is returned unchanged.
    	int iAtIndex = gAccount.indexOf("@");
    	if (iAtIndex != -1) {
    		String part = gAccount.substring(0, iAtIndex);
    		int nHalfLength = part.length()/2;
    		if (nHalfLength == 0) {
    			nHalfLength = 1;
    		}
        	gAccount = part.substring(0, nHalfLength) + gAccount.substring(iAtIndex);
    	}

    	return gAccount;
    }
    
    public static boolean isGoogleAccountNeededForGCM(Context context) {
    	boolean bNeeded = true;
    	// API 16 and up needs no account, and below 14 the default true stands. On 14 and 15 the
    	// third release component decides: "4.0.3" gives 3 < 4, so true, while "4.0.4" gives
    	// false. A release without exactly three parts, or whose third part starts with a
    	// non-digit, keeps true.
    	if (android.os.Build.VERSION.SDK_INT >= 16) {
    		bNeeded = false; 
    	} else if (android.os.Build.VERSION.SDK_INT >= 14) { //4.0.x
        	String sVersion = android.os.Build.VERSION.RELEASE;
            Log.d(TAG, "version string is " + sVersion);
            
        	//check if version < 4.0.4
	        String[] sStr = sVersion.split("\\.");          
	        
	        if (sStr.length == 3) {
	        	try {
		        	String subVersion = sStr[2].substring(0, 1);
		        	if (Integer.parseInt(subVersion) < 4) {
		        		bNeeded = true;
		        	} else {
		        		bNeeded = false;
		        	}
	        	} catch (NumberFormatException e) {
	        	}
	        }

	    }	 
    	
    	return bNeeded;
    }

	
}
