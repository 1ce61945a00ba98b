/*
 * Binder stub that answers remote checkPackage calls by handing the file name and release key to
 * the static GpBlockerService.runScan.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import com.pelsavio.tmmssuite.gpblocker.GpBlockerStub;

class GpBlockerBinder extends GpBlockerStub {
    final GpBlockerService service;

    GpBlockerBinder(final GpBlockerService service) {
        super();
        this.service = service;
    }

    @Override
    public int checkPackage(final String fileName, final int releaseKey) {
        // runScan's result code goes back to the remote caller unchanged.
        return GpBlockerService.runScan(fileName, releaseKey);
    }
}
