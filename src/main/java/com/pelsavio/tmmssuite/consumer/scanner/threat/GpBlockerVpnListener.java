/*
 * Restyles two labels on the scan screen when a VPN status callback arrives. When both flags are
 * true, both labels use the major text colour and the lower one reads enabled. Otherwise both are
 * dimmed, and the lower one shows either an incompatibility note or disabled, chosen by the
 * fragment's vpnIncompatible flag.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.vpn.global.YamatoVPN;

class GpBlockerVpnListener implements YamatoVPN.VPNCallback {

    final ScanFragment fragment;

    GpBlockerVpnListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void result(boolean bIn, boolean bUser) {
        View root = fragment.getView();
        // The callback can arrive while the fragment has no view, for example after its view is
        // destroyed, and then nothing is changed.
        if (root != null) {
            TextView primary = (TextView) root.findViewById(R.id.tv_gpblcoker_primary);
            TextView secondary = (TextView) root.findViewById(R.id.tv_gpblocker_secondary);
            if (bIn && bUser) {
                secondary.setTextColor(fragment.getResources().getColor(R.color.text_major));
                primary.setTextColor(fragment.getResources().getColor(R.color.text_major));
                secondary.setText(R.string.enabled);
            } else {
                secondary.setTextColor(fragment.getResources().getColor(R.color.text_minor));
                primary.setTextColor(fragment.getResources().getColor(R.color.text_minor));
                secondary.setText(fragment.vpnIncompatible?R.string.gp_blocker_vpn_incompatible_des:R.string.disabled);
            }
        }
    }
}
