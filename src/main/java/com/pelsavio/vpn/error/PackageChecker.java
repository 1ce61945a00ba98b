package com.pelsavio.vpn.error;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelsavio.vpn.service.TmVpnCommService;

import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

/**
 * Checks that this package declares the services the VPN needs.
 */
public class PackageChecker {
    private static final String TAG = "PackageChecker";

    private static final Class[] VPN_SERVICES = {
            CharonVpnService.class, VpnStateService.class, TmVpnCommService.class
    };

    public static boolean isVPNComponentsExist(Context context) {
        PackageManager pm = context.getPackageManager();
        for (Class service : VPN_SERVICES) {
            try {
                pm.getServiceInfo(new ComponentName(context, service), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "VPN component missing: " + service.getName());
                return false;
            }
        }
        return true;
    }
}
