/*
 * Keeps one shared instance holding the first context and TelephonyManager passed to getInstance,
 * and reads the subscriber and device IDs through that cached manager; saveSimIMSI writes either
 * the live or a supplied IMSI to shared settings.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelsavio.tmmssuite.setting.SharedFileControl;

public class SimInfo {
	static private SimInfo s_Instance = null;
	static private Context s_Context = null;
	
	private static TelephonyManager s_TM = null;
	
	private SimInfo() {
		
	}
	
	public static synchronized SimInfo getInstance(Context context) {
			if(s_Instance == null) {
				s_Instance = new SimInfo();
			}
			
			// Only the first context is kept; later calls never replace it.
			if(s_Context == null) {
				s_Context = context;
			}
			
			if(s_TM == null) {
				s_TM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}
			
			return s_Instance;
	}
	
	public static String getSimIMSI(Context context) {
		String result = null;
		
		getInstance(context);
		if(s_TM != null) {
			result = s_TM.getSubscriberId(); 
			// An empty subscriber ID becomes null, so callers need to test only for null.
			if("".equals(result)) {
				result = null;
			}
		}
			
		return result;
	}
	
	public static void saveSimIMSI(Context c, boolean noImsiPatch, String imsi) {
		SharedFileControl.setContext(c);
		SharedFileControl.setIMSI(noImsiPatch ? SimInfo.getSimIMSI(c) : imsi);
	}
	
	public String getSimDeviceId(Context context) {
		String deviceID = null;
		
		getInstance(context);
		if(s_TM != null) {
			deviceID = s_TM.getDeviceId();
		}
		
		return deviceID;
	}
	
}
