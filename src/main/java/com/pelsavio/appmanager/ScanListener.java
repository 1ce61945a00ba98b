/*
 * Callbacks ApkScanner uses for found APKs, completion and the file limit.
 */
package com.pelsavio.appmanager;

import com.pelsavio.appmanager.model.ApkInfo;

public interface ScanListener {
    void onSearchFinished();
    void onAppFound(ApkInfo apkInfo);
    void onLimitReached();
}
