/*
 * Opens LicenseAlertDialog, passing the license bizType as the LICENSE_STATUS extra, but only when
 * the license information exists and Notification4License.getLicenseInfo returns 0.
 */
package com.pelsavio.tmmssuite.license;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.util.Notification4License;

public class LicenseOperation {
	public static void LicensePopup(Context context) {
		/* judge license available*/
		NetworkJobManager.LicenseInformation li = Notification4License.getLicenseInformation(context);
		if (li != null) {
			int license = Notification4License.getLicenseInfo(li);
			if (license != 0) //skip other license information
				return ;
		} else {
			//if dosen't get license information, ignored it 
			return ;
		}
		
        	
		Intent intent = new Intent();
		intent.putExtra("LICENSE_STATUS", li.bizType);
		intent.setClass(context, LicenseAlertDialog.class);
		// The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start
		// an activity from any other kind of context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
