/*
 * Does work only on devices with telephony. With lost device protection off, it only stores the
 * current subscriber id. With it on, it starts the anti-theft SIM watch when the SIM is absent or
 * ready. It does not run in airplane mode, and checks are spaced at least ten seconds apart using
 * the static MainService.lastCheckTime.
 */
package com.pelsavio.tmmssuite.consumer;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelsavio.tmmssuite.consumer.antitheft.task.AntiTheftTasks;
import com.pelsavio.tmmssuite.service.TmmsBootReceiver;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.PhoneUtil;
import com.pelsavio.tmmssuite.util.SubscriberIdProvider;

// 1. Do SIM watch when phone state is connected or disconnected.
// 2. Save current SIM.
class SimWatchTask implements Runnable {
    final MainService service;

    SimWatchTask(MainService service) {
        this.service = service;
    }

    /**
     * Returns true when more than 10000 ms have passed since the last check or the clock went
     * backwards. Example: last check at 1000 and now 8000 gives 7000, false; now 12000 gives
     * 11000, true; now 500 gives -500, true.
     */
    private boolean isIntervalElapsed(long currTime) {
        long delta = currTime - MainService.lastCheckTime;
        return (delta > 10000) || (delta < 0);
    }

    @Override
    public void run() {
        boolean ldp = FeatureAccess.isFeatureEnabled(service, FeatureId.LOST_DEVICE_PROTECTION);
        boolean isTelephony = PhoneUtil.hasTelephony(service);
        Logger.info("ldp feature enable:" + ldp);
        Logger.info("is telephone:" + isTelephony);
        if (isTelephony) {
            if (!ldp) {
                AppPreferences.init(service);
                String simSli = SubscriberIdProvider.getSubscriberId(service);
                SubscriberIdProvider.saveSubscriberId(service, false, simSli);
            } else {
                if (TmmsBootReceiver.isAirplaneModeOn(service)) {
                    Logger.info("airplane mode on, do not go to sim watch");
                    return;
                }

                long currTime = System.currentTimeMillis();
                if (!isIntervalElapsed(currTime)) {
                    Logger.info("interval to short, return");
                    return;
                }

                // The time is stored before the SIM state is read, so a state other than absent or
                // ready still suppresses checks for the next ten seconds. Returning early for
                // airplane mode leaves the stored time unchanged.
                MainService.lastCheckTime = currTime;
                int simState = ((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
                Logger.info("Sim watch triggered. Sim state:" + simState);
                if (simState == TelephonyManager.SIM_STATE_ABSENT
                        || simState == TelephonyManager.SIM_STATE_READY) {
                    MainService.serviceRunning = true;
                    AntiTheftTasks.startSimWatch();
                }
            }
        }
    }
}
