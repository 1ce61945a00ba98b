package com.pelsavio.tmmssuite.consumer.scanner.threat;

/**
 * The GP blocker status listener under the name ScanFragment uses; all behaviour is GpBlockerVpnListener's.
 */
class GpBlockerStatusCallback extends GpBlockerVpnListener {

    GpBlockerStatusCallback(ScanFragment fragment) {
        super(fragment);
    }
}
