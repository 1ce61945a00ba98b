package com.pelsavio.tmmssuite.service;

import android.content.Context;

import java.io.Serializable;

/**
 * Shares hashed password and super key between the suite's apps through the
 * "com.pelsavio.tmms.syncInfo" broadcast.
 */
public interface InfoSyncHelper {
    void handleInfoSync(Serializable sync, Context context);

    Serializable infoSyncFactory(String packageName, String hashedPassword, String superKey,
            String hashedAccount);
}
