/*
 * Broadcast receiver that handles VPN events addressed to this app's own package. It returns early
 * when the context, intent or action is null, when a license check is still needed, or when the
 * VPN components are absent. A disconnect opens VpnErrorActivity if the disconnect alert setting
 * is on. Proxy or hotspot use opens it with the normal error action. A state change carrying state
 * 8 stores a reconnect-needed flag in AppPreferences.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.tmmssuite.antimalware.settings.SettingsStore;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.vpn.error.PackageChecker;

public class VpnStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (context == null || intent == null || intent.getAction() == null)
            return;

        // License
        if (LicenseUtils.needsLicenseCheck(context.getApplicationContext())) {
            return;
        }
        // VPN components
        if (!PackageChecker.isVPNComponentsExist(context.getApplicationContext())) {
            return;
        }

        String action = intent.getAction();
        if (action != null) Log.d("PLUG_TMMS", "VpnStateReceiver receive action:" + action);
        String pkgName = intent.getStringExtra("KEY_PRODUCT_PKG");
        if (pkgName != null) Log.d("PLUG_TMMS", "VpnStateReceiver package name: " + pkgName);

        // getPackageName returns a non-null name, so a broadcast without the KEY_PRODUCT_PKG
        // extra, or naming another package, is ignored.
        if (!TextUtils.equals(context.getPackageName(), pkgName)) {
            return;
        }

        if (TextUtils.equals(action, "com.pelsavio.vpn.ui.VPN_DISCONNECTED")) {
            // The stored setting is cast straight to Boolean, and the alert opens only when it is
            // true.
            if ((Boolean) SettingsStore.getInstance().getItem(SettingsStore.KEY_VPN_DISCONNECT_ALERT)) {
                Intent errIntent = new Intent(context,
                        VpnErrorActivity.class);
                errIntent.setAction("action.VPN_DISCONNECT");
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // receiver's context rather than from an activity.
                errIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(errIntent);

            }
        } else if (TextUtils.equals(action, "com.pelsavio.vpn.PROXY_USED")
                || TextUtils.equals(action, "com.pelsavio.vpn.HOTSPOT_USED")) {
            Intent errIntent = new Intent(context,
                    VpnErrorActivity.class);
            errIntent.setAction("action.VPN_ERROR.normal");
            errIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(errIntent);
        } else if (TextUtils.equals(action, "com.pelsavio.vpn.vpn.state.change")) {
            // A missing KEY_VPN_STATE extra yields -1, which matches no branch, so nothing is
            // written.
            final int vpnState = intent.getIntExtra("KEY_VPN_STATE", -1);
            if (vpnState == 8) {
                // AppPreferences is initialised with the application context before the reconnect
                // flag is written.
                com.pelsavio.tmmssuite.settings2.AppPreferences.init(context.getApplicationContext());
                com.pelsavio.tmmssuite.settings2.AppPreferences.setYamatoVpnNeedReconnect(true);
            }
        }
    }
}
