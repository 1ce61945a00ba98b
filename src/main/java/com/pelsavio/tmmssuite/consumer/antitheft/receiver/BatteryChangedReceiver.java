package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocateHelper;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.HashMap;

public class BatteryChangedReceiver extends BroadcastReceiver {
	private static HashMap alertRecords;
	private static boolean initialized;
	private final long cooldownMs;	//Cool-down time to prevent repeat location uploading
	
	static {
		alertRecords = new HashMap();
		initialized = false;
	}
	
	public BatteryChangedReceiver() {
		cooldownMs = 10 * 60 * 1000;	//10 minutes
	}
		
	private int computePercent(int level, int scale) {
		float f = 0.0f;
		
		if (scale != 0) {
			if ((!Build.DEVICE.equalsIgnoreCase("SCH-i909")) ||
				(Build.VERSION.SDK_INT > 8) ||
				(Build.VERSION.RELEASE.equals("2.2.2"))) {
				f = level * 100.0f / scale;
			} else {
				f = level * 10.0f / scale;
			}
		} else {
			f = level * 100.0f / 100.0f;	//default battery scale is 100
		}
		
		int percentage = (int)f;
		while (percentage > 100) {
			percentage /= 10;
		}
		
		return percentage;
	}
	
	/**
	 * Initialize battery alert records
	 */
	private void initAlertRecords() {
		BatteryAlertRecord record;
		
		//Battery - 20%
		record = new BatteryAlertRecord(this, "ED008", 0);
		alertRecords.put(BatteryLevel.TWENTY_PERCENT, record);
		
		//Battery - 10%
		record = new BatteryAlertRecord(this, "ED007", 0);
		alertRecords.put(BatteryLevel.TEN_PERCENT, record);
		
		//Battery - 5%
		record = new BatteryAlertRecord(this, "ED006", 0);
		alertRecords.put(BatteryLevel.FIVE_PERCENT, record);		
	}
	
	/**
	 * Determine if cool-down time has been elapsed since last time.
	 * Here the cooldown time is set to 10 minutes.
	 * @param which battery level
	 * @param now Current time
	 */
	private boolean isCooldownElapsed(BatteryLevel which, long now) {
		long difference = 0;
		BatteryAlertRecord record = (BatteryAlertRecord)alertRecords.get(which);
		if (record != null) {
			difference = now - record.timestamp;
		}
		
		//Process system time change
		if (difference < 0) {
			return true;
		}
		
		boolean elapsed = difference >= cooldownMs;
		return elapsed;
	}

	/**
	 * Save alert information to its records
	 * @param which battery level
	 * @param time Time of alert
	 */
	private void recordAlert(BatteryLevel which, long time) {
		BatteryAlertRecord record = (BatteryAlertRecord) alertRecords.get(which);
		if (record != null) {
			BatteryAlertRecord _new = new BatteryAlertRecord(this, 
					record.eventCode, 
					time);
			alertRecords.put(which, _new);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null ||
			intent == null ||
			intent.getAction() == null ||
			!intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
			return;
		}

		if (!AntitheftState.isPremiumServiceReady()) {
			return;
		}
		
		if (!initialized) {
			initialized = true;
			initAlertRecords();
		}
		
		//If device is being charged, bypass
		if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
			Logger.log("device is being charged, return");
			return;
		}
		
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		
		int percentage = computePercent(level, scale);
		BatteryLevel which;
		if (percentage == 5) {
			which = BatteryLevel.FIVE_PERCENT;
		} else if (percentage == 10) {
			which = BatteryLevel.TEN_PERCENT;
		} else if (percentage == 20) {
			which = BatteryLevel.TWENTY_PERCENT;
		} else {
			return;
		}
		
		//Check cool-down time interval to avoid overwriting.
		long currentTime = System.currentTimeMillis();
		boolean elapsed = isCooldownElapsed(which, currentTime);
		if (elapsed) {
			Logger.log("device battery percent: " + percentage);
	        recordAlert(which, currentTime);
	        if (alertRecords.get(which) != null) {
	        	LocateHelper.uploadLocation(context, ((BatteryAlertRecord)alertRecords.get(which)).eventCode);
	        }
		}
	}
}
