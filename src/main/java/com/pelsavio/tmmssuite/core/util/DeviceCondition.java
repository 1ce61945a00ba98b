package com.pelsavio.tmmssuite.core.util;

import android.content.Context;

/**
 * Whether the device is ready for a scheduled update check. Each call reads the network state
 * anew.
 */
public class DeviceCondition {
    private final Context mContext;

    public DeviceCondition(Context context) {
        mContext = context;
    }

    public boolean isConnected() {
        return new ConnectivityChecker(mContext).checkConnectivity();
    }

    /**
     * An update check needs a connected network.
     */
    public boolean isSatisfied() {
        return isConnected();
    }
}
