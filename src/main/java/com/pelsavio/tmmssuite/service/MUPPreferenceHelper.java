package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the private "MUP_PREF" file: whether the app runs in MUP (account managed by the
 * MUP app) mode, the first-run flag that decides it, and the last auth key error MUP reported.
 */
public class MUPPreferenceHelper {
    private static final String KEY_MUP_MODE = "MupMode";
    private static final String KEY_FIRST_RUN = "FirstRun";
    private static final String KEY_SHOW_TRANSFER_MUP = "ShowTransferMup";
    private static final String KEY_AUTHKEY_ERROR_CODE = "AuthkeyErrorCode";

    private static MUPPreferenceHelper mInstance = null;
    private SharedPreferences prefs = null;

    private MUPPreferenceHelper(Context applicationContext) {
        prefs = applicationContext.getSharedPreferences("MUP_PREF", Context.MODE_PRIVATE);
    }

    public static synchronized MUPPreferenceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MUPPreferenceHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return mInstance;
    }

    public synchronized boolean isMupMode() {
        return prefs.getBoolean(KEY_MUP_MODE, false);
    }

    public synchronized void setMupMode(boolean mupMode) {
        prefs.edit().putBoolean(KEY_MUP_MODE, mupMode).commit();
    }

    /**
     * True until setFirstRun(false) is stored.
     */
    public synchronized boolean isFirstRun() {
        return prefs.getBoolean(KEY_FIRST_RUN, true);
    }

    public synchronized void setFirstRun(boolean firstRun) {
        prefs.edit().putBoolean(KEY_FIRST_RUN, firstRun).commit();
    }

    public synchronized boolean needShowTransferMup() {
        return prefs.getBoolean(KEY_SHOW_TRANSFER_MUP, false);
    }

    public synchronized void setShowTransferMup(boolean show) {
        prefs.edit().putBoolean(KEY_SHOW_TRANSFER_MUP, show).commit();
    }

    /**
     * Never null; "" when no error is stored.
     */
    public synchronized String getAuthkeyErrorCode() {
        return prefs.getString(KEY_AUTHKEY_ERROR_CODE, "");
    }

    public synchronized void setAuthkeyErrorCode(String errorCode) {
        prefs.edit().putString(KEY_AUTHKEY_ERROR_CODE, errorCode == null ? "" : errorCode).commit();
    }

    /**
     * The seat is disabled when the stored auth key error is ServiceConfig.ERROR_MUP_SEAT_DISABLED.
     */
    public synchronized boolean isSeatDisabled() {
        return ServiceConfig.ERROR_MUP_SEAT_DISABLED.equals(getAuthkeyErrorCode());
    }
}
