/*
 * Handles broadcasts. On the boot-completed action it loads the anti-spam config, starts the SMS
 * and call filters, flags the restart, schedules the reboot location upload and, when no license
 * check is pending, reads the app preferences. After that, for any action it received, anti-spam
 * mode 2 starts the enterprise service by class name. Static helpers let callers start license and
 * GCM network jobs through a NetworkJobManager and read the airplane-mode setting.
 */
package com.pelsavio.tmmssuite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.consumer.antispam.CallFilterController;
import com.pelsavio.tmmssuite.consumer.antispam.SmsFilterController;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.GetLocation;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.LogTag;

public class TmmsBootReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = LogTag.tagFor(TmmsBootReceiver.class);

    public static final String TYPE = "ACTION";
    public static final String STARTSERVICE = "startservice";
    public static final String ACTION_LOCK = "com.pelsavio.tmmssuite.LOCK";

    public static final String SIMCARD_IMSI = "simcard_imsi";

    final static String ACTION = "android.intent.action.BOOT_COMPLETED";
    String EulaAcceptKey = "EulaAccept";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d (LOG_TAG, "onReceive");
        // A null context, intent or action stops here, so the later getAction() calls and equals
        // on the action cannot throw.
        if (context == null || intent == null || intent.getAction() == null)
        {
            return;
        }
        Log.d(LOG_TAG, intent.getAction ());

        // The application context is used for every later call, so nothing keeps the short-lived
        // receiver context.
        Context mContext = context.getApplicationContext();

        if (intent.getAction ().equals (ACTION))
        {
            Log.d ("TmmsBootReceiver", "start Service");

            // The config is initialized before the filter controllers start.
            AntiSpamConfig.init (mContext);
            SmsFilterController.start (mContext, 0);
            CallFilterController.start (mContext, 0);

            // The reboot's location report (ED005) is sent by UploadRebootLocationReceiver once the
            // upload is due, only while this flag is set.
            ServiceLocator.set(AppKeys.DEVICE_RESTARTED, Boolean.TRUE);
            new GetLocation().schedulePhoneRestartUpload();

            if (!LicenseUtils.needsLicenseCheck (mContext))
            {
                AppPreferences.init (mContext);
                Log.d(LOG_TAG, "from common receiver:" +AppPreferences.isLocked());

                if (AppPreferences.isLocked())
                {
                }
            }
        }

        // This runs outside the boot check, so any received action starts the enterprise service
        // while the mode is 2.
        if (AntiSpamConfig.getMode() == 2)
        {
            // For Enterprise Version
            mContext.startService(new Intent().setClassName(mContext,
                    "com.pelsavio.tmmssuite.enterprise.service.TmmsSuiteServiceEnterprise"));
        }
    }

    /**
     * Network jobs run at start once the EULA is accepted: a logged-in user gets a fresh license.
     */
    public static void startNetworkJobs(Context context, NetworkJobManager jobManager) {
        if (jobManager.isLogin()) {
            jobManager.startGetLicense(false);
        }
    }

    /**
     * Jobs that wait and retry on their own: GCM registration, when it is still needed.
     */
    public static void scheduleNetworkJobs(Context context, NetworkJobManager jobManager) {
        if (jobManager.isNeedToRegisterGCM()) {
            jobManager.startRegisterToGCM(false);
        }
    }

    /**
     * True when the global airplane-mode setting is nonzero; a missing setting falls back to 0 and
     * reads as off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
