/*
 * On each change to the watched provider, queues a Chrome scan on the shared HistoryChecker
 * thread. Beta-mode observers send command 3 (beta bookmarks); the others send command 1 (Chrome
 * history, then Chrome bookmarks).
 */
package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;

public class HistoryObserver extends ContentObserver {
    private HistoryChecker checker = null;
    private BaseTask callback = null;
    private boolean bookmarkMode;
    /**
     * Static, so setting it mutes every HistoryObserver at once.
     */
    public static boolean suppressed = false;
   

    public HistoryObserver(Context context, Handler h, BaseTask t, boolean isBetaMode) {
        super(h);
        callback = t;
        // This is the same singleton that every observer shares.
        checker = HistoryChecker.getInstance(context,  callback);
        this.bookmarkMode = isBetaMode;
    }
   
    @Override
    public void onChange(boolean selfchange) {
        super.onChange(selfchange);
        Logger.info( "Chrome browser history onChange() called "+selfchange);
        // retrieve the lastest history or bookmark
        if(!suppressed){
            if (this.bookmarkMode) {
                checker.sendCommand(3);
            } else {
                checker.sendCommand(1);
            }
        }
    }

}
