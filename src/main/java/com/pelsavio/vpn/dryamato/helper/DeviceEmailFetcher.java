package com.pelsavio.vpn.dryamato.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

/**
 * The device owner's email: the first Google account on the device.
 */
public class DeviceEmailFetcher {
    private static final String TAG = "DeviceEmailFetcher";

    /** Null when there is no Google account or the accounts cannot be read. */
    public static String getEmail(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (SecurityException e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }
}
