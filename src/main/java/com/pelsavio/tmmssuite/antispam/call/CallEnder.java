/*
 * Ends an incoming call through a chain of fallbacks, mutes and restores the ringer, and deletes
 * the matching call-log entry. The constructor gets two ITelephony handles, one through
 * TelephonyManager and one through ServiceManager. It also gets the telephony registry and records
 * whether the phone is CDMA. endCall uses TelecomManager only when neither handle can end calls.
 * Otherwise it tries each handle in turn, polls the call state between attempts, and finally
 * escalates to a registry IDLE notification and repeated endCallIfRinging calls. muteRinger and
 * restoreRingMode share savedVolume and savedRingerMode, where -1 means nothing is saved, so they
 * work as a pair.
 */
package com.pelsavio.tmmssuite.antispam.call;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.ITelephonyRegistry;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class CallEnder implements CallController {
    protected AudioManager audioManager;
    protected Context context;

    protected int unusedCounter = -1;

    /**
     * -1 is the "nothing saved" sentinel for this field and savedRingerMode: muteRinger captures
     * values only while savedVolume is -1, and restoreRingMode sets both back to -1.
     */
    protected int savedVolume = -1;
    protected int savedRingerMode = -1;

    /**
     * Handle from ServiceManager's "phone" service; it can stay null if the lookup fails, and
     * endCall then runs connectServices again.
     */
    ITelephony telephony;
    ITelephonyRegistry telephonyRegistry;
    /**
     * When true, endCallIfRinging asks both handles to end the call whatever the ringing state.
     */
    boolean isCdma = false;
	/**
	 * Result of the latest ITelephony endCall made in endCallIfRinging; endCall resets it to false
	 * at the start of each attempt.
	 */
	private boolean endCallResult = false;
	/**
	 * Second ITelephony handle, taken from TelephonyManager; stays null if the reflective call
	 * fails.
	 */
	ITelephony telephonyService = null;

    public CallEnder(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // connectTelephonyService reads the context field, so it must run after that field is set.
        connectTelephonyService();
        
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        isCdma = telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
        
        connectServices();
    }

    // Looks up the hidden "phone" and "telephony.registry" services through ServiceManager.
    private void connectServices() {
        try {
            Class<?> c = Class.forName( "android.os.ServiceManager" );
            // getService is static, so it is invoked below with a null target.
            Method mgetService = c.getMethod( "getService" , String.class );

            IBinder b = (IBinder) mgetService.invoke( null , "phone" );
            telephony = ITelephony.Stub.asInterface( b );
            // Retries the "phone" lookup at most five times, sleeping one second after each try,
            // so construction can block for about 5 s.
            int count = 0;
            while ( telephony == null && count < 5) {
                Logger.debug("mTel == null" + String.valueOf(count));
                b = (IBinder) mgetService.invoke( null , "phone" );
                telephony = ITelephony.Stub.asInterface( b );
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
            }

            // The registry lookup is not retried; a null result is only logged, and endCall then
            // skips its registry stage.
            b = (IBinder) mgetService.invoke( null , "telephony.registry" );
            telephonyRegistry = ITelephonyRegistry.Stub.asInterface( b );
            if ( telephonyRegistry == null ) {
                Logger.debug("mRegistry == null");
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

    private void endCallIfRinging() throws RemoteException {

        // && binds tighter than ||, so this reads (ringing and not yet ended) or CDMA; on CDMA
        // both handles are asked every time.
        if (TelephonyCalls.isRinging(telephony) && endCallResult == false || isCdma ) {
            Logger.debug("Begin to endcall  " + TelephonyCalls.isRinging(telephony));
            if(telephonyService != null){
                endCallResult = TelephonyCalls.endCall(telephonyService);
            }
            if ( (TelephonyCalls.isRinging(telephony) && endCallResult == false) || isCdma ) {
            	endCallResult = TelephonyCalls.endCall(telephony);
            }
            Logger.debug("after to endcall  " + TelephonyCalls.isRinging(telephony) + "  " + endCallResult );
        }
    }

    /**
     * True only for CALL_STATE_RINGING, so an answered (OFFHOOK) call reads as false and stops
     * endCall's polling and escalation.
     */
    private boolean isInCall() {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Logger.debug("call state = " + telephonyManager.getCallState());
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
            return true;
        } else {
            return false;
        }
    }
    
    private void connectTelephonyService() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // ITelephony is obtained through TelephonyManager's hidden getITelephony method.
        	Logger.verbose("Get getTeleService...");
        	// getDeclaredMethod looks only at the runtime class itself, not its superclasses;
        	// setAccessible lets a non-public method be invoked.
        	Class c = Class.forName(tm.getClass().getName());
        	Method m = c.getDeclaredMethod("getITelephony");
        	m.setAccessible(true);
        	telephonyService = (ITelephony)m.invoke(tm);
          
        } catch (Exception e) {
            // Every failure lands here and leaves telephonyService null, so endCall retries the
            // connection.
            e.printStackTrace();
            Logger.error("FATAL ERROR: could not connect to telephony subsystem");
            Logger.error("Exception object: " + e);
        }
    }
    
    /**
     * Where the hidden endCall is gone, TelecomManager.endCall (API 28 on) ends the ringing call
     * instead; it needs ANSWER_PHONE_CALLS. False when the call could not be ended that way.
     */
    private boolean endCallThroughTelecom() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            // A null TelecomManager counts as failure; the result is true only when endCall
            // reports success.
            return telecom != null && telecom.endCall();
        } catch (SecurityException e) {
            Logger.error("TelecomManager.endCall refused: " + e);
            return false;
        }
    }

	private boolean isPreLollipop() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}


    @Override
    public void muteRinger() {
        // Values are saved only on the first call, so a second muteRinger before restoreRingMode
        // keeps the original values, not the silent ones.
        if (savedVolume == -1) {
            savedRingerMode = audioManager.getRingerMode();
            savedVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_RING);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            // On Lollipop and later, silent mode is set twice more, 100 ms apart, which blocks the
            // caller for about 200 ms.
            if (!isPreLollipop()) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}

				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}

				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
        }
    }

    @Override
    public void endCall(String phoneNumber) {
    	
    	// Clears the result left by an earlier call so endCallIfRinging starts fresh.
    	endCallResult = false;
    	if(telephony == null){
    		connectServices();
    	}
    	// The Telecom path runs only when neither handle offers endCall; if it also fails, control
    	// falls through to the handle attempts below.
    	if (!TelephonyCalls.canEndCall(telephony) && !TelephonyCalls.canEndCall(telephonyService)
    			&& endCallThroughTelecom()) {
    		return;
    	}
    	if(telephony != null){
    		Logger.info("try use mTel to end call.");
    		try {
    			TelephonyCalls.endCall(telephony);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    	
      // Polls up to 10 times at 200 ms (about 2 s) and returns as soon as the phone stops ringing;
      // an interrupt ends polling early and moves on to the next fallback.
      for (int i = 0; i < 10; i++) {
          try {
              Thread.sleep(200);
          } catch (InterruptedException e) {
              e.printStackTrace();
              break;
          }
          if (!isInCall()) {
        	  return;
          }
      }
      
      /*
       * try use TelephonyService
       */
      if(telephonyService == null){
    	  connectTelephonyService();
      }

      if (telephonyService != null) {
    	  Logger.info("try use telephonyService to end call.");
    	  try {
    		  TelephonyCalls.endCall(telephonyService);
    	  } catch (RemoteException e) {
    		  e.printStackTrace();
    	  }
      }

      try {
          Thread.sleep(200);
          if (!isInCall()) {
        	  return;
          }
      } catch (InterruptedException e) {
          e.printStackTrace();
      }
      
        // The last stage needs both the "phone" and registry handles. It reports IDLE for the
        // number, then alternates waits of 100, 220, 200 and 200 ms with endCallIfRinging and a
        // CALL_END broadcast, stopping once the phone is not ringing. Any exception, interrupts
        // included, abandons the remaining steps.
        if (telephony != null && telephonyRegistry != null) {
            try {
                telephonyRegistry.notifyCallStateForAllSubs(
                        TelephonyManager.CALL_STATE_IDLE, phoneNumber);
                Thread.sleep(100);
                if (isInCall()) {
                    endCallIfRinging();
                    Thread.sleep(220);
                    if (isInCall()) {
                        Logger.debug("isringing: " + TelephonyCalls.isRinging(telephony)
                                + " result: " + endCallResult);
                        context.sendBroadcast(new Intent(
                                "com.lge.phone.action.CALL_END"));
                        Thread.sleep(200);
                        if (isInCall()) {
                            endCallIfRinging();
                            Thread.sleep(200);
                            if (isInCall()) {
                                endCallIfRinging();
                                // Before Lollipop, the missed-call notification is cleared through
                                // both handles as a final step.
                                if (isPreLollipop()) {
                                    TelephonyCalls.cancelMissedCallsNotification(telephonyService);
                                    TelephonyCalls.cancelMissedCallsNotification(telephony);
                                }
                            }

                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean removeCallLog(String phoneNumber, long now, StringBuffer name) {
        String strProjection[] = {
                android.provider.CallLog.Calls.NUMBER,
                android.provider.CallLog.Calls.CACHED_NAME,
                android.provider.CallLog.Calls.TYPE,
                android.provider.CallLog.Calls.NEW,
                android.provider.CallLog.Calls._ID,
                android.provider.CallLog.Calls.DATE
        };
        // Reads every row with no selection, in the provider's default order, and filters in code
        // below.
        Cursor c = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                strProjection,
                null,
                null,
                android.provider.CallLog.Calls.DEFAULT_SORT_ORDER);
        // A null cursor means nothing was removed.
        if (c == null) {
            return false;
        }

        boolean removed = false;
        try {
        while (c.moveToNext()) {
            int nLogType = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
            int nId = c.getInt(c.getColumnIndex(CallLog.Calls._ID));
            String strPhoneNum = c.getString(
                    c.getColumnIndex(CallLog.Calls.NUMBER));
            if (strPhoneNum == null) {
                continue;
            }
            // Strips '-' and '+' before an exact comparison, e.g. "+1-555-0100" becomes
            // "15550100", so phoneNumber must already be in that stripped form to match.
            strPhoneNum = strPhoneNum.replaceAll("[\\-\\+]", "");
            long actualTime = c.getLong(c.getColumnIndex(CallLog.Calls.DATE));
            Logger.debug("actualTime=" + String.valueOf(actualTime) + "  now=" + String.valueOf(now));
            // Matches an incoming or missed entry dated at or after now whose number equals
            // phoneNumber or is exactly "1".
            if ((nLogType == CallLog.Calls.MISSED_TYPE ||
                    nLogType == CallLog.Calls.INCOMING_TYPE)
                    && (strPhoneNum.compareTo(phoneNumber) == 0 ||
                    strPhoneNum.equalsIgnoreCase("1"))
                    && actualTime >= now) {
                String cachedName = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME));
                // Deletes by _id, appends the cached name (nothing if null) to name, then breaks,
                // so each call removes at most one entry.
                context.getContentResolver().delete(
                        CallLog.Calls.CONTENT_URI, "_id='" + nId + "'", null);
                Logger.debug(" - " + (new Date().toString())
                        + " - Remove Call Log - " + phoneNumber + " - Id = " + nId);
                name.append(cachedName == null ? "" : cachedName);
                removed = true;
                break;
            }
        }
        } finally {
            // The finally block closes the cursor even when delete throws.
            c.close();
        }
        return removed;
    }

    @Override
    public void restoreRingMode() {
        Logger.debug("RestoreRingMode");
        // Ring volume is written three times, 100 ms apart; an interrupt skips the remaining
        // writes, but savedVolume is still reset to -1.
        if (savedVolume != -1) {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_RING,
                        savedVolume, 0);
                Thread.sleep(100);
                audioManager.setStreamVolume(AudioManager.STREAM_RING,
                        savedVolume, 0);
                Thread.sleep(100);
                audioManager.setStreamVolume(AudioManager.STREAM_RING,
                        savedVolume, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            savedVolume = -1;
        }
        if (savedRingerMode != -1) {
            try {
                // The ringer mode is restored after the volume; a failure here is swallowed and
                // the sentinel is reset anyway.
                audioManager.setRingerMode(savedRingerMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            savedRingerMode = -1;
        }
    }
}
