/*
 * Runnable that requests the current VPN status through YamatoVPN.getStatus, passing the held
 * StartVpnActivity as both arguments.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import com.pelsavio.vpn.global.YamatoVPN;

class VpnStatusRefreshRunnable implements Runnable {
    final StartVpnActivity activity;

    VpnStatusRefreshRunnable(final StartVpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // VPN status check
        YamatoVPN.getStatus(activity, activity);
    }
}
