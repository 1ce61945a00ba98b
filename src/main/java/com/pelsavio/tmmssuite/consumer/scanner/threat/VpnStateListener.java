/*
 * Copies the first flag of a VPN status callback into the fragment's vpnStartPending field; the
 * second flag is ignored.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import com.pelsavio.vpn.global.YamatoVPN;

class VpnStateListener implements YamatoVPN.VPNCallback{
    final ScanFragment fragment;
    VpnStateListener(ScanFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void result(boolean bIn, boolean bUser) {
        fragment.vpnStartPending = bIn;
    }
}
