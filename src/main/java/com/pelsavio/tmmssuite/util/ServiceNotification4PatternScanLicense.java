package com.pelsavio.tmmssuite.util;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.setting.SharedFileControl;

/**
 *	Function of this class is to manage type of notification displayed in notification bar.
 */
public class ServiceNotification4PatternScanLicense {
	public static final int NOTIFICATION_ID = 32222;
	public static final String NotificationType = "showtype";
	
	private static NOTIFICATION_TYPE s_CurrentType = NOTIFICATION_TYPE.NONE;
	
	public static final String TAG = LogInformation.makeLogTag(ServiceNotification4PatternScanLicense.class);
	
	public static enum NOTIFICATION_TYPE {
		NONE,			//0
		PROTECTED,		//1
		EXPIRES,		//2
		EXPIRED,		//3
		SCANNOTHREAT,	//4
		ONDEMAINSCAN,	//5
		UPDATE,			//6
		OTHERS			//7
	}

	
	/**
	 * Cancels only the notification posted under NOTIFICATION_ID. The recorded type is left as it
	 * was, so isNoRisksFound can still return true afterwards.
	 */
	public static synchronized void clearNotification(Context c){		
		Log.d(TAG, "clearNotification");
		
		NotificationManager mNM = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.cancel(NOTIFICATION_ID);
	}
	
	/**
	 * Whether current notification type is SCANNOTHREAT.
	 * @return true if current notification type is SCANNOTHREAT.
	 */
	public static synchronized boolean isNoRisksFound(){
		return (s_CurrentType == NOTIFICATION_TYPE.SCANNOTHREAT);
	}
	
	/**
	 * Check it is same notification type with type.
	 * If return is false, type will be set automatically unless skipSet is true.
	 * @param type, the notification type.
	 * @param skipSet, skip set notification if it is different or not.
	 * @return True if same.
	 */
	public static synchronized boolean isSameType(NOTIFICATION_TYPE type
			, boolean skipSet){
		// A mismatch records the new type unless skipSet is true, so a repeat call with the same
		// type then returns true.
		if(type != s_CurrentType){
			if(!skipSet){
				setNotificaitonType(type);
			}
			return false;
		}else{
			return true;
		}
	}

	public static synchronized void setNotificaitonType(NOTIFICATION_TYPE type){
		s_CurrentType = type;
	}
	
	/**
	 * Maps the numbers noted beside the enum constants. Any value outside 0..7 gives NONE. For
	 * example, 4 gives SCANNOTHREAT and 9 gives NONE.
	 */
	public static NOTIFICATION_TYPE transfer(int t){
		NOTIFICATION_TYPE type = NOTIFICATION_TYPE.NONE;
		switch(t){
		case 0:
			type = NOTIFICATION_TYPE.NONE;
			break;
		case 1:
			type = NOTIFICATION_TYPE.PROTECTED;
			break;
		case 2:
			type = NOTIFICATION_TYPE.EXPIRES;
			break;
		case 3:
			type = NOTIFICATION_TYPE.EXPIRED;
			break;
		case 4:
			type = NOTIFICATION_TYPE.SCANNOTHREAT;
			break;
		case 5:
			type = NOTIFICATION_TYPE.ONDEMAINSCAN;
			break;
		case 6:
			type = NOTIFICATION_TYPE.UPDATE;
			break;
		case 7:
			type = NOTIFICATION_TYPE.OTHERS;
			break;
		default:
			type = NOTIFICATION_TYPE.NONE;
			break;
		}
		
		return type;
		
	}
	
	/**
	 * Returns true only when the EULA is accepted, the setting allows it and the license is not
	 * expired, checked in that order.
	 */
	public static boolean trySetNotification(Context context, int type){
		Log.d(TAG, "trySetNotification: type is " + type);
		
		// The type is recorded before any check, so it changes even when this returns false.
		s_CurrentType = transfer(type);
		
		PreferenceHelper helper = PreferenceHelper.getInstance(context);
		//Still not accept eula, just return.
		if(!helper.getEulaAccepted()){
			Log.w(TAG, "Still not accept eula!");
			return false;
		}
		
		//Settings not allow.
		if(!SharedFileControl.isTballShown()){
			Log.w(TAG, "Settings not allow!");
			return false;
		}			
		
		if(LicenseManager.isExpired(context)){
			return false;
		}

		return true;
	
	}
}
