/*
 * Broadcast receiver that turns Wi-Fi state, supplicant state and screen-on events into calls on
 * SmartWifiController. It does nothing until the battery model's settings report ready. Then, if
 * the smart power saver feature is allowed, it enables the shared controller and dispatches the
 * event; otherwise it disables the shared controller. Wi-Fi turning off after a resume request
 * starts the resume scheduler. Wi-Fi enabling or the supplicant scanning starts a power-save
 * check. The supplicant associating starts a resume check.
 */
package com.pelsavio.optimizer.smartwifi.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pelsavio.optimizer.model.BatteryModelImp;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;

public class SmartWifiReceiver extends BroadcastReceiver {

    private final static String TAG = SmartWifiReceiver.class.getSimpleName();
    private SupplicantState supplicantState;
    private SmartWifiController controller;
    private int wifiState;
    
    public SmartWifiReceiver(SmartWifiController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        
        String action = null;
        if (intent.getAction() != null) {
            action = intent.getAction();
        } else {
            return;
        }
        boolean is_power_saver_on = FeatureAccess.isFeatureAllowed(context, FeatureId.OPTIMIZER_SMART_POWER_SAVER);
        // Enable and disable calls go to the controller held by the battery model's settings,
        // while event handling below uses the controller passed to the constructor.
        SmartWifiController sharedController = BatteryModelImp.getInstance(context.getApplicationContext()).getSettings().getController();
        if (BatteryModelImp.getInstance(context.getApplicationContext()).getSettings().isReady()){
	        if ( is_power_saver_on ) {
		   	 	// start control Wi-Fi interface
	        sharedController.onEnabled();
	    
		        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
		            wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		            switch (wifiState) {
		            case WifiManager.WIFI_STATE_DISABLED:
		                // The resume request is consumed here: after the resume scheduler starts,
		                // the flag is cleared, so a later disable without a new request stops the
		                // helpers instead.
		                if (controller.isResumeRequested()) {
		                    controller.startResumeScheduler();
		                    controller.setResumeRequested(false);
		    
		                } else {
		                    controller.stopChecker();
		                    controller.stopResumeScheduler();
		                }
		                break;
		            case WifiManager.WIFI_STATE_ENABLING:
		                controller.stopResumeScheduler();
		                // The checker skips this power-save check if a check is already pending.
		                controller.startPowerSaveCheck();
		                break;
		            }
		            
		        } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
		            supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
		    
		            // ASSOCIATING and SCANNING are tested separately, but a state matches at most
		            // one of them.
		            if (supplicantState.equals(SupplicantState.ASSOCIATING)) {
		                controller.stopResumeScheduler();
		                controller.startResumeCheck();
		            }
		
		            if (supplicantState.equals(SupplicantState.SCANNING)) {
		                controller.stopResumeScheduler();
		                controller.startPowerSaveCheck();
		            }
		
		        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
		            Log.d(TAG, "Action: Screen ON");
		            // With status 1 the timer tasks query the screen state themselves, so nothing
		            // happens here. For other statuses, screen-on restores Wi-Fi only if the
		            // checker has completed a check.
		            if (AntiSpamConfig.getStatus() == 1) {
		                Log.d(TAG, "JP build must not do anything here.");
		            } else {
		                if (controller.isChecking()) {
		                    Log.d(TAG, "Global build has to enable Wi-Fi");
		                    controller.enableWifi();
		                }
		            }
		        }
        	} else {
        		// stop controlling Wi-Fi interface
        		sharedController.onDisabled();
        	}
        }
    } // end of onReceive()

} // end of SmartWifiReceiver
