/*
 * Runnable that asks YamatoVPN.getStatus for the VPN status, handing the held StartVpnActivity in
 * as both arguments.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import com.pelsavio.vpn.global.YamatoVPN;

class VpnStatusPollRunnable implements Runnable {
    final StartVpnActivity activity;

    VpnStatusPollRunnable(final StartVpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        YamatoVPN.getStatus(activity, activity);
    }
}
