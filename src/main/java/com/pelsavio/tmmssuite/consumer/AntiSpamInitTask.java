/*
 * Runs the service's anti-spam initialisation once and logs how long it took, timed from the start
 * of run.
 */
package com.pelsavio.tmmssuite.consumer;

class AntiSpamInitTask implements Runnable {
    final MainService service;

    AntiSpamInitTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        service.doAntiSpamInit();
        service.printTimeCost("doAntiSpamInit", startTime);
    }
}
