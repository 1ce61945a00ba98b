/*
 * Background body of an ApkScanner search: walks each storage volume that SdcardUtil reports
 * through the scanner's recursive scanFile, then signals completion.
 */
package com.pelsavio.appmanager;

import android.util.Log;

import com.pelsavio.appmanager.util.SdcardInfo;
import com.pelsavio.appmanager.util.SdcardUtil;

import java.io.File;
import java.util.List;

class ApkScanTask implements Runnable {
    final ApkScanner hostRef;

    ApkScanTask(ApkScanner scanner) {
        hostRef = scanner;
    }

    @Override
    public void run() {
        List<SdcardInfo> sdcards = SdcardUtil.getSdCardVolumes(hostRef.context);
        if (sdcards != null && sdcards.size() > 0) {
            for (SdcardInfo sdcard : sdcards) {
                Log.i(ApkScanner.logTag, "Searching : " + sdcard.getDescription());
                hostRef.scanFile(new File(sdcard.getPath()));
            }
        }

        // Completion is skipped once scannedCount passed maxApkFiles, because scanFile has already
        // sent onLimitReached instead.
        if (hostRef.listener != null && hostRef.scannedCount <= hostRef.maxApkFiles) {
            hostRef.listener.onSearchFinished();
        }
    }
}
