package com.pelsavio.tmmssuite.core.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Whether the system restricts this app's network access.
 */
public class ServiceChecker {
    private final Context mContext;

    public ServiceChecker(Context context) {
        mContext = context;
    }

    /**
     * True when background data is blocked for this app (Data Saver on and the app not
     * whitelisted).
     */
    public boolean isRestricted() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
