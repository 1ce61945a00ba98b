package com.pelsavio.tmmssuite.consumer.scanner.threat;

/**
 * The VPN start status listener under the name ScanFragment uses; all behaviour is VpnStateListener's.
 */
class VpnStartStatusCallback extends VpnStateListener {

    VpnStartStatusCallback(ScanFragment fragment) {
        super(fragment);
    }
}
