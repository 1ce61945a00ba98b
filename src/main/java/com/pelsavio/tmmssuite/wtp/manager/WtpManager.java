package com.pelsavio.tmmssuite.wtp.manager;

import android.content.Context;

import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.wrs.block.BlockPageHandler;
import com.pelsavio.tmmssuite.wrs.block.StatsReportTask;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;

/**
 * Starts web threat protection once per process: a browser monitor whose blocked URLs go to the
 * block page and whose every check is counted in the block statistics.
 */
public class WtpManager {

    private static WtpManager sInstance;

    private BrowserMonitor mMonitor;
    private boolean mStarted;

    private WtpManager() {
    }

    public static synchronized WtpManager getInstance(Context context) {
        if (sInstance == null) {
            // The monitor reads the application context from the ServiceLocator.
            sInstance = new WtpManager();
        }
        return sInstance;
    }

    /**
     * Later calls do nothing and return whether the first start succeeded.
     */
    public synchronized boolean start() {
        if (mMonitor == null) {
            Logger.info("WtpManager start");
            mMonitor = new BrowserMonitor();
            mMonitor.put(BrowserMonitor.blockedActionKey, new BlockPageHandler());
            mMonitor.put(BrowserMonitor.checkActionKey, new StatsReportTask());
            mMonitor.initialize();
            mStarted = mMonitor.start();
        }
        return mStarted;
    }
}
