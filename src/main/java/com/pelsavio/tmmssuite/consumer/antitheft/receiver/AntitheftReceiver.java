/*
 * Handles the app's lock, unlock, wipe and remote-command broadcasts for lost-device protection.
 * onReceive reads the "uninstall" and "sim_lock" extras, then drops the broadcast if the Android
 * user is in the background, or if the feature is disabled and it is neither unlock nor uninstall
 * protection. Otherwise it dispatches on the action. Locking goes through startLock, which records
 * the reason for the lock in AppPreferences and runs a LockRunnable on a new thread. The static
 * locking flag blocks a second lock until an unlock broadcast clears it. Remote commands from a
 * confirmed server request map LOCK, WIPE, LOCATE, SCREAM and TURNONWIFI to local actions.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.antitheft.task.AntiTheftTasks;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocateHelper;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockRunnable;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.ScreamActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.ScreamState;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.featurelocker.FeatureLockerException;
import com.pelsavio.tmmssuite.service.ConfirmCommandRequest.RemoteCommand;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.SubscriberIdProvider;

public class AntitheftReceiver extends BroadcastReceiver {
	private static final String logTag = LogTag.tagFor(AntitheftReceiver.class);

	/**
	 * Remembers that the current lock came from uninstall protection, so the later unlock runs
	 * DataCleaner.
	 */
	public static boolean fromUninstall = false;
	public static boolean fromSimLock = false;
	/**
	 * Set from the start of a lock until an UNLOCK broadcast; startLock returns early while it is
	 * true.
	 */
	private static boolean locking = false;

	/**
	 * More than one of the three flags may be true, and each writes its own lock preferences; the
	 * SIM branch runs last, so it decides the final LockSim value.
	 */
	private synchronized void startLock(Context context, boolean fromPortal, boolean fromUninstallProtection, boolean fromSimLock) {

		Log.d(logTag, "startLock, from protal:" + fromPortal + ",fromUninstall: " + fromUninstallProtection + ", fromSim: "+ fromSimLock);
        
		if (locking) {
            Log.d(logTag, "locking");
            return;
        }
		
		locking = true;
		// The scream timer is reset before each new lock.
		ScreamState.resetScreamTime();
		
		Runnable r = new LockRunnable(context);
		Thread t = null;
		
		if (r != null) {
		    t = new Thread(r);
        }

		if (t != null) {
			
			Log.d(logTag, "startLock_2");
			AppPreferences.init(context);
			
			// command from remote portal
			if (fromPortal){
				AppPreferences.setLocked(true);
				AppPreferences.setLockSim(false);
			}
			
			// command from local uninstall broadcast
			try {
				
				// An uninstall-protection lock only marks the device locked when the device admin
				// is not active; on API level 7 the exception is printed and nothing is written.
				if (fromUninstallProtection && !(AntitheftState.isDeviceAdminActive())) {
					AppPreferences.setLocked(true);
					AppPreferences.setLockSim(false);
				}
				
			} catch (FeatureLockerException e) {
				e.printStackTrace();
			}
			
			// command from sim change
			if (fromSimLock) {
				AppPreferences.setLocked(true);
				AppPreferences.setLockSim(true);
			}
			
			LockRunnable.inBackground = false;
			// Reads the static field last set in onReceive, not the fromSimLock parameter.
			LockRunnable.fromSim = AntitheftReceiver.fromSimLock;
			t.start();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || intent.getAction() == null) {
			return;
		}

		String action = intent.getAction();

		Log.d(logTag, "onReceive, action " + intent.getAction());

		
		// Reset on every broadcast so a sim_lock extra from an earlier intent does not carry over
		// to one without extras.
		fromSimLock = false;
		boolean fromUninstallProtection = false;
				
		if (intent.getExtras() != null) {
			fromUninstallProtection = intent.getExtras().getBoolean(
					"uninstall", false);
			fromSimLock = intent.getExtras().getBoolean(
					"sim_lock", false);
		}

		// when the feature is disabled, only unlock and uninstall lock broadcasts are handled
		if (!FeatureAccess.isFeatureAllowed(context,
				FeatureId.LOST_DEVICE_PROTECTION) &&
				!fromUninstallProtection &&
				!"com.pelsavio.tmmssuite.UNLOCK".equals(action)) {
			Log.d(logTag, "feature is disabled!");
			
		}
		else if(!LockRunnable.foreground){
			Log.d(logTag, "AntitheftReceiver does nothing because the user go background");
			
		} else {
			AppPreferences.init(context);
			NetworkJobManager jobManager = NetworkJobManager.getInstance(context);
			if ("com.pelsavio.tmmssuite.LOCK".equals(action)) {
				// A local lock needs a logged-in job manager; otherwise the broadcast is dropped
				// without a log entry.
				if (jobManager.isLogin()) {
					if (locking) {
						Log.w(logTag, "already locking, don't start a new lock");
					} else {
						Log.d(logTag, "is Lock from SIMCard " + fromSimLock);
						
						fromUninstall = fromUninstallProtection;
						Log.d(logTag, "is Locck from uninstall protection " + fromUninstallProtection);
						
						startLock(context, false, fromUninstallProtection, fromSimLock);
					}
				}
			} else if ("com.pelsavio.tmmssuite.UNLOCK".equals(action)) {
				String transitionId = null;                    
				// Unlock clears both lock preferences and marks LockRunnable as in the background
				// before the lock screen is hidden.
				AppPreferences.setLocked(false);
				AppPreferences.setLockSim(false);
				LockRunnable.inBackground = true;

				Log.d(logTag, "isLocking: " + locking);
				LockScreenUIService.hideLockScreen();
				
				// Data is cleaned only when the lock being released came from uninstall
				// protection.
				if (fromUninstall == true) {
					DataCleaner.clean(context);
					fromUninstall = false;
				}
				
				// The follow-up runs only if a lock was in progress: it notifies LockRunnable,
				// saves the subscriber id, starts a super key change, and reports and then clears
				// any stored transition id.
				if (locking) {
					locking = false;
				    LockRunnable.onUnlocked(context);
				    SubscriberIdProvider.saveSubscriberId(context, true, null);
				    jobManager.startChangeSuperKey(true);
				    
				    transitionId = AppPreferences.getTransitionId();
				    if (transitionId != null) {
				        Log.d(logTag, "unlock, send back transion id:" + transitionId);
				        jobManager.startDeviceUnlock(true, transitionId);
				        AppPreferences.setTransitionId(null);
				    }
				}
			} else if ("com.pelsavio.tmmssuite.ConfirmCommandRequest.succ"
					.equals(action)) {
				// The result carries a RemoteCommand whose transactionID is passed on as the mid
				// for replies.
				JobResult result = JobResult.getJobResult(intent.getExtras());
				if(result != null){
					RemoteCommand remoteCommand = 
						(RemoteCommand) result.result;
					if (remoteCommand != null) {
						String command = remoteCommand.commandString;
						if (command != null) {
							String mid = remoteCommand.transactionID;
							Log.d(logTag, "command:" + command);
							if (command.equals("LOCK")) {
								// The transaction id is stored before locking so the unlock path
								// can send it back through startDeviceUnlock.
								AppPreferences.setTransitionId(mid);
								startLock(context, true, false, false);
							} else if (command.equals("WIPE")) {
								// Only sets the need-wipe flag and registers the SIM state task;
								// nothing is erased here.
								AppPreferences.setNeedWipe(true);
								AntiTheftTasks.registerSimStateTask();
							} else if (command.equals("LOCATE")) {
								// With the locate preference on, LocateHelper starts a location
								// fix with event code ED000; otherwise a report is sent at once
								// with version "1".
								if (AppPreferences.isLocate()) {
									Intent i = new Intent(context, LocateHelper.class);
									i.putExtra("KEY_MID", mid);
									i.putExtra("TriggerEvent","ED000");
									
									LocateHelper.startLocate(i, context);
								} else {
									String version = "1";
									
									LocateHelper.reportLocation(jobManager, mid,
											version, "ED000", true);
								}
							} else if (command.equals("SCREAM")) {
								Intent i = new Intent(context, ScreamActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							} else if (command.equals("TURNONWIFI") && AntitheftState.isPremiumLoggedIn()) {
								AntitheftState.enableWifi();
							}
						}
					}
				}
			} else if ("com.pelsavio.tmmssuite.WIPE"
					.equals(action)) {
				// A local WIPE broadcast registers the SIM state task without setting the
				// need-wipe flag.
				AntiTheftTasks.registerSimStateTask();
			}
		}
	}
}
