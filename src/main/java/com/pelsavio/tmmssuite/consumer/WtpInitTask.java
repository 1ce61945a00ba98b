/*
 * Runs the service's WTP initialisation on its own and logs its cost, with no Android version
 * check.
 */
package com.pelsavio.tmmssuite.consumer;

class WtpInitTask implements Runnable {
    final MainService service;

    WtpInitTask(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        service.doWtpInit();
        service.printTimeCost("doWtpInit", startTime);
    }
}
