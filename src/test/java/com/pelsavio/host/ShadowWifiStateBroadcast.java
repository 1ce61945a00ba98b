package com.pelsavio.host;

import android.content.Intent;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Host fault: Robolectric turns Wi-Fi on and off without the WIFI_STATE_CHANGED broadcast that a
 * device sends when the state changes. This sends it, with the new and the previous state.
 */
@Implements(WifiManager.class)
public class ShadowWifiStateBroadcast extends ShadowWifiManager {

    @Implementation
    @Override
    protected boolean setWifiEnabled(boolean enabled) {
        int before = getWifiState();
        boolean result = super.setWifiEnabled(enabled);
        int after = getWifiState();
        if (after != before) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_WIFI_STATE, after)
                    .putExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, before));
        }
        return result;
    }
}
