/*
 * Takes one snapshot of the active network when constructed and answers from it: connected at all,
 * or connected over Wi-Fi. Later network changes are not seen; a new instance takes a fresh
 * snapshot.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {
    private ConnectivityManager connectivity = null;
    private NetworkInfo nif = null;

    public ConnectivityChecker(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        nif = connectivity.getActiveNetworkInfo();
    }

    public boolean checkConnectivity() {
        boolean ret = false;
        if (nif != null && nif.isAvailable() && nif.isConnected()) {
            ret = true;
        }
        return ret;
    }

    public boolean isWifiAvaliable() {
        boolean ret = false;
        // Wi-Fi is detected by the type name text "WIFI"; any other name, such as "MOBILE", gives
        // false.
        if (nif != null && nif.isAvailable() && nif.isConnected()
                && (nif.getTypeName().equals("WIFI"))) {
            ret = true;
        }
        return ret;
    }
}
