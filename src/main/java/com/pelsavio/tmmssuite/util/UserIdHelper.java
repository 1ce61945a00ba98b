/*
 * In MUP mode returns the account GUID when it is not empty. Otherwise returns the MD5 hash of the
 * license device id, or null when there is no device id.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.consumer.mup.AccountManager2;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;

/**
 * The helper class handles user id.
 *
 */
public class UserIdHelper {
	public static String getUserId(Context context){
		String userId = null;
		if(MUPPreferenceHelper.getInstance(context).isMupMode()) {
			userId = AccountManager2.getGuid();
			if(!TextUtils.isEmpty(userId))
				return userId;
		}
		
		String deviceId = LicenseUtils.getDeviceId(context);
        // A null device id skips hashing and the method returns null.
        if(deviceId != null)
		    userId = HashUtil.hash(deviceId, "MD5");
		return userId;
	}
}
