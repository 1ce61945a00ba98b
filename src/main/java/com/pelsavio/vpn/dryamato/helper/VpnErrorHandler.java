package com.pelsavio.vpn.dryamato.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.vpn.demo.data.DrYamatoConstant;

/**
 * Broadcasts VPN error codes (DrYamatoConstant.ACTION_BROADCAST_ERROR) to receivers holding
 * DrYamatoConstant.PERMISSION_RECEIVE_ERROR.
 */
public class VpnErrorHandler {
    private static final String TAG = "VpnErrorHandler";
    private static VpnErrorHandler instance = null;

    private final Context context;

    private VpnErrorHandler(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized VpnErrorHandler getInstance(Context c) {
        if (instance == null) {
            instance = new VpnErrorHandler(c);
        }
        return instance;
    }

    public void sendError(int errorCode) {
        Log.e(TAG, "VPN error: " + errorCode);
        Intent intent = new Intent(DrYamatoConstant.ACTION_BROADCAST_ERROR);
        intent.putExtra(DrYamatoConstant.KEY_VPN_ERROR_CODE, errorCode);
        intent.putExtra("KEY_PRODUCT_PKG", context.getPackageName());
        context.sendBroadcast(intent, DrYamatoConstant.PERMISSION_RECEIVE_ERROR);
    }
}
