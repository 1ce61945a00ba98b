package com.pelsavio.vpn.demo.interfaces;

import android.content.Context;
import android.os.Handler;

import com.pelsavio.vpn.dryamato.data.YamatoVPNProfile;

/**
 * Gets the certificates of a VPN profile; the outcome is sent to handler as a message (what 0 is
 * OK).
 */
public interface DrYamatoTask {
    void downloadCerts(Context context, Handler handler, YamatoVPNProfile profile);
}
