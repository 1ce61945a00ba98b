package com.pelsavio.tmmssuite.consumer.scanner.threat;

/**
 * The real-time scan switch listener under the name ScanFragment uses; all behaviour is RtScanCheckListener's.
 */
class RealtimeScanCheckedListener extends RtScanCheckListener {

    RealtimeScanCheckedListener(ScanFragment fragment) {
        super(fragment);
    }
}
