/*
 * Runs the service's feature initialisations one after another in a fixed order and logs the cost
 * of each step. As its last step it stores AppPreferences' init flag in ServiceLocator under
 * AppKeys.INIT_FLAG.
 */
package com.pelsavio.tmmssuite.consumer;

import com.pelsavio.tmmssuite.antimalware.update.PatternUpdateManager;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.wtp.browseroper.WTPService;

class ServiceInitTask implements Runnable {
    final MainService service;

    ServiceInitTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        service.doAuInit();
        // The value printTimeCost returns becomes the start time of the next step, so each log
        // line covers exactly one step.
        long triggerTime = service.printTimeCost("doAuInit", startTime);
        service.doAntiMalwareInit();
        triggerTime = service.printTimeCost("doAntiMalwareInit", triggerTime);
        PatternUpdateManager.setupFirstRunPatternVersion();
        triggerTime = service.printTimeCost("setupFirstRunPatternVersion", triggerTime);

        // WTP init runs here only when WTPService.isMarshmallowOrLater() is true; otherwise the
        // timing chain simply skips it.
        if (WTPService.isMarshmallowOrLater()) {
            service.doWtpInit();
            triggerTime = service.printTimeCost("doWtpInit", triggerTime);
        }

        service.doAntiTheftInit();
        triggerTime = service.printTimeCost("doAntiTheftInit", triggerTime);
        service.doFpsaInit();
        triggerTime = service.printTimeCost("doFpsaInit", triggerTime);
        service.doUsageCountInit();
        triggerTime = service.printTimeCost("doUsageCountInit", triggerTime);
        service.doAppManInit();
        service.printTimeCost("doAppManInit", triggerTime);

        ServiceLocator.set(AppKeys.INIT_FLAG, AppPreferences.getInitFlag());
    }
}
