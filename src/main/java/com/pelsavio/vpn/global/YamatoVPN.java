package com.pelsavio.vpn.global;

import android.content.Context;

import com.pelsavio.vpn.common.VpnSqliteAdapter;

/**
 * Answers status questions about the shared VPN from the VPN database: whether the VPN is on and
 * whether this app's product uses it.
 */
public class YamatoVPN {

    /** vpnEnabled: the VPN is on; productEnabled: this app's product has the VPN turned on. */
    public interface VPNCallback {
        void result(boolean vpnEnabled, boolean productEnabled);
    }

    /**
     * result is 1 when the VPN is on, 0 when it is off and no product wants it, and -1 when it is
     * off although a product has it turned on.
     */
    public interface callback {
        void onComplete(int result);
    }

    public static void getStatus(Context context, VPNCallback cb) {
        VpnSqliteAdapter adapter = VpnSqliteAdapter.getInstance(context);
        boolean vpnOn = adapter.isVpnOn();
        boolean productOn = adapter.isProductEnabled(context.getPackageName());
        cb.result(vpnOn, productOn);
    }

    public static void getStatus(Context context, callback cb) {
        VpnSqliteAdapter adapter = VpnSqliteAdapter.getInstance(context);
        int result;
        if (adapter.isVpnOn()) {
            result = 1;
        } else if (adapter.isAnyProductInUse()) {
            result = -1;
        } else {
            result = 0;
        }
        cb.onComplete(result);
    }

    /** Whether this app's product has the VPN turned on. */
    public static boolean getProductStatus(Context context) {
        return VpnSqliteAdapter.getInstance(context).isProductEnabled(context.getPackageName());
    }
}
