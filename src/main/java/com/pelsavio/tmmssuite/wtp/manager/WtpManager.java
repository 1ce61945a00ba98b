package com.pelsavio.tmmssuite.wtp.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelsavio.tmmssuite.consumer.wtp.WifiConnectedReceiver;
import com.pelsavio.tmmssuite.core.app.CheckPoint;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController.Feature;
import com.pelsavio.tmmssuite.wrs.block.BlockPageHandler;
import com.pelsavio.tmmssuite.wrs.block.StatsReportTask;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;
import com.pelsavio.tmmssuite.wtp.client.PCBlackList;
import com.pelsavio.tmmssuite.wtp.client.PCExceptionList;
import com.pelsavio.tmmssuite.wtp.client.WRSBlackList;
import com.pelsavio.tmmssuite.wtp.client.WRSExceptionList;

/**
 * Starts web threat protection once per process: a browser monitor whose blocked URLs go to the
 * block page and whose every check is counted in the block statistics, while the licence enables
 * safe surfing. The approved and blocked lists are loaded into the URL checker, and each Wi-Fi
 * connection is checked from then on.
 */
public class WtpManager {

    private static WtpManager sInstance;

    private final Context mContext;
    private BrowserMonitor mMonitor;
    private boolean mStarted;

    private WtpManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized WtpManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WtpManager(context);
        }
        return sInstance;
    }

    /**
     * Later calls do nothing and return whether the first start succeeded.
     */
    public synchronized boolean start() {
        if (mMonitor == null) {
            Logger.info("WtpManager start");
            // Building a list hands its entries to the URL checker's patterns.
            new WRSExceptionList(mContext);
            new PCExceptionList(mContext);
            new WRSBlackList(mContext);
            new PCBlackList(mContext);
            mContext.registerReceiver(new WifiConnectedReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mMonitor = new BrowserMonitor();
            mMonitor.put(BrowserMonitor.blockedActionKey, new BlockPageHandler());
            mMonitor.put(BrowserMonitor.checkActionKey, new StatsReportTask());
            // Read at each check, so a licence that arrives later turns protection on.
            mMonitor.setCheckPoint("KeyCheckRuntime", new CheckPoint() {
                public boolean canPass(String carrierId, String appVersion) {
                    return FeatureController.isEnable(mContext, Feature.SURF_SECURITY);
                }
            });
            mMonitor.initialize();
            mStarted = mMonitor.start();
        }
        return mStarted;
    }
}
