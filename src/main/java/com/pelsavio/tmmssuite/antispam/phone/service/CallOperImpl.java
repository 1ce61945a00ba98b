/*
 * Implements the call controls using the platform audio service, the call log, and internal
 * telephony binders reached by reflection. The constructor gets two telephony handles, one from
 * the telephony manager and one from the service manager, plus the telephony registry. EndCall
 * needs the service-manager handle and the registry, and returns at once without them.
 * SilentRingMode saves the ringer mode and ring volume before muting, and RestoreRingMode puts
 * them back, so the two must be called in that order. The -1 values in the saved fields mean
 * nothing is saved. RemoveCallLog deletes the newest matching incoming or missed entry.
 */
package com.pelsavio.tmmssuite.antispam.phone.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.ITelephonyRegistry;
import com.pelsavio.tmmssuite.antispam.call.TelephonyCalls;
import com.pelsavio.tmmssuite.core.sys.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class CallOperImpl implements CallOper {

	protected Context context;

	protected int oldRingMode = -1;

	/**
	 * A value of -1 means no volume is saved. SilentRingMode saves only when this is -1, so
	 * calling it twice before RestoreRingMode keeps the first saved values.
	 */
	protected int oldStreamVolume = -1;

	protected int oldRingerMode = -1;

	/**
	 * Handle from the service manager; EndCall does nothing while it is null.
	 */
	ITelephony mTel;

	ITelephonyRegistry mRegistry;

	protected AudioManager audioManager;

	/**
	 * Set once in the constructor. When true, endCall makes both hang-up attempts whatever the
	 * ringing state or earlier result.
	 */
	boolean isCDMA = false;

	/**
	 * Shared by the endCall attempts within one EndCall and reset to false at its start. A success
	 * stops later non-CDMA attempts.
	 */
	private boolean result = false;

	public CallOperImpl(Context context) {
		this.context = context;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Must run after context is assigned, since it reads the telephony manager from it.
		getTelePhoneService();
		
		int phoneType = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
        .getPhoneType();
		
		isCDMA = (phoneType == TelephonyManager.PHONE_TYPE_CDMA);
		
		try {
			Class c = Class.forName("android.os.ServiceManager");

			Method m = c.getMethod("getService", String.class);
			mTel = ITelephony.Stub.asInterface((IBinder) m.invoke(null,
					Context.TELEPHONY_SERVICE));
			// Retry a few times while the telephony service is not yet available
			int count = 0;
			// At most five retries, one second apart, so the constructor can block its thread for
			// about five seconds.
			while (mTel == null && count < 5) {
				Log.d("mTel == null" + String.valueOf(count));
				mTel = ITelephony.Stub.asInterface((IBinder) m.invoke(null,
						Context.TELEPHONY_SERVICE));
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count++;
			}

			// If this lookup fails, mRegistry stays null and EndCall becomes a no-op.
			mRegistry = ITelephonyRegistry.Stub.asInterface((IBinder) m.invoke(
					null, "telephony.registry"));
			if (mRegistry == null) {
				Log.d("mRegistry == null");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries telephonyService first, then mTel if the call still rings and the first attempt
	 * failed. On CDMA both attempts always run. The outcome is kept in result for later calls.
	 */
	private void endCall() throws RemoteException 
	{
		if ((TelephonyCalls.isRinging(mTel) && !result) || isCDMA) {
			Log.d("Begin to endcall  " + TelephonyCalls.isRinging(mTel));
			result = TelephonyCalls.endCall(telephonyService);
			if ((TelephonyCalls.isRinging(mTel) && !result) || isCDMA) {
				result = TelephonyCalls.endCall(mTel);
			}
			Log.d("after to endcall  " + TelephonyCalls.isRinging(mTel) + "  " + result);
		}
	}
	
	/**
	 * Handle from the telephony manager's hidden accessor, tried before mTel; null if reflection
	 * failed.
	 */
	ITelephony telephonyService = null;

	/**
	 * Calls the telephony manager's non-public getITelephony through reflection. On any failure
	 * telephonyService stays null and errors are only logged.
	 */
	private void getTelePhoneService(){
		TelephonyManager telephonyManager = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
		Class c;
		try {
			Log.v("Get getTeleService...");
			c = Class.forName(telephonyManager.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			telephonyService = (ITelephony) m.invoke(telephonyManager);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FATAL ERROR: could not connect to telephony subsystem");
			Log.e("Exception object: " + e);
		}
	}
	
	/**
	 * Reports idle state for the number to the registry, then makes three endCall attempts spaced
	 * by sleeps totalling 720 ms (100+220+200+200). A call-end broadcast is sent between the first
	 * and second attempts. Finally it clears missed-call notifications through both handles. It
	 * blocks its thread throughout, and any exception stops the sequence and is only printed.
	 */
	public void EndCall(String phoneNum) {
		result = false;

		if (mTel == null) {
			return;
		}
		
		if (mRegistry == null) {
			return;
		}
		
		try {
			mRegistry.notifyCallStateForAllSubs(TelephonyManager.CALL_STATE_IDLE,
					phoneNum);
			
			Thread.sleep(100);
			endCall();
			Thread.sleep(220);
			Log.d("isringing: " + TelephonyCalls.isRinging(mTel) + " result: " + result);

			Intent intent = new Intent("com.lge.phone.action.CALL_END");
			context.sendBroadcast(intent);

			Thread.sleep(200);
			endCall();
			Thread.sleep(200);
			endCall();

			TelephonyCalls.cancelMissedCallsNotification(telephonyService);
			TelephonyCalls.cancelMissedCallsNotification(mTel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void MakeCall(String num) {
		assert (false);
	}

	/**
	 * Walks the call log newest first and deletes only the first entry that meets three tests. It
	 * must be incoming or missed, dated at or after timeoffset, and have a number that, with '-'
	 * and '+' removed, equals phoneNum exactly or is "1". For example, "+1-555-0100" becomes
	 * "15550100", so phoneNum must already be in that stripped form. The cached name, or an empty
	 * string, is appended to name, and the method returns true only when a row was deleted.
	 */
	public boolean RemoveCallLog(String phoneNum, long timeoffset,
			StringBuffer name) {
		boolean r = false;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(
				CallLog.Calls.CONTENT_URI,
				new String[] { android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.CACHED_NAME,
						android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.NEW,
						android.provider.CallLog.Calls._ID, android.provider.CallLog.Calls.DATE }, null, null,
				android.provider.CallLog.Calls.DATE + " DESC");
		if (cursor != null) {
			try {
			while (cursor.moveToNext()) {
				int type = cursor.getInt(cursor
						.getColumnIndex(android.provider.CallLog.Calls.TYPE));
				int _id = cursor.getInt(cursor
						.getColumnIndex(android.provider.CallLog.Calls._ID));
				String number = cursor.getString(cursor
						.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
				// Entries without a number are skipped rather than matched.
				if (number == null) {
					continue;
				}
				number = number.replaceAll("[\\-\\+]", "");
				long timeVal = cursor.getLong(cursor
						.getColumnIndex(android.provider.CallLog.Calls.DATE));
				Log.d("actualTime=" + String.valueOf(timeVal) + "  now="
						+ String.valueOf(timeoffset));
				if ((type == CallLog.Calls.INCOMING_TYPE || type == CallLog.Calls.MISSED_TYPE)
						&& (number.compareTo(phoneNum) == 0 || number
								.equalsIgnoreCase("1"))
						&& (timeVal >= timeoffset)) {

					String nameVal = cursor.getString(cursor
							.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));

					// Deletes by the row's _id, so only the matched entry is removed.
					resolver.delete(CallLog.Calls.CONTENT_URI, "_id='"
							+ String.valueOf(_id) + "'", null);
					Log.d(" - " + (new Date()).toString()
							+ " - Remove Call Log - " + phoneNum + " - Id = "
							+ String.valueOf(_id));
					name.append(nameVal == null ? "" : nameVal);
					r = true;
					break;
				}
			}
			} finally {
				// The cursor is closed even if the delete throws.
				cursor.close();
			}
		}
		return r;
	}

	/**
	 * Writes the saved ring volume three times, 100 ms apart, then the saved ringer mode. Each
	 * saved value is reset to -1 afterwards, so a repeat call, or a call with nothing saved,
	 * changes nothing.
	 */
	public void RestoreRingMode() {
		Log.d("RestoreRingMode");
		if (oldStreamVolume != -1) {
			try {
				audioManager.setStreamVolume(AudioManager.STREAM_RING,
						oldStreamVolume, 0);
				Thread.sleep(100);
				audioManager.setStreamVolume(AudioManager.STREAM_RING,
						oldStreamVolume, 0);
				Thread.sleep(100);
				audioManager.setStreamVolume(AudioManager.STREAM_RING,
						oldStreamVolume, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			oldStreamVolume = -1;
		}

		if (oldRingerMode != -1) {
			try {
				audioManager.setRingerMode(oldRingerMode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			oldRingerMode = -1;
		}
	}

	/**
	 * Saves the current ringer mode and ring volume and mutes only when nothing is already saved.
	 */
	public void SilentRingMode() {
		if (oldStreamVolume == -1) {
			oldRingerMode = audioManager.getRingerMode();
			oldStreamVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

			audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		}
	}
}
