/*
 * Watches a content provider for changes and, on each one, asks the shared HistoryChecker to scan
 * the stock browser history on its background thread. A busy flag kept in ServiceLocator under
 * BrowserMonitor.bookmarkOnChangeKey makes a change that arrives while the flag is set get logged
 * and dropped.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.bookmark;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;
import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryChecker;

public class BookmarkObserver extends ContentObserver {
    private HistoryChecker checker = null;
    private BaseTask callback = null;
  

    public BookmarkObserver(Context context, Handler h, BaseTask t) {
        super(h);
        Logger.info("new BookMarkContentObserver");
        callback = t;
        // getInstance builds the checker only on its first call, so the context and task passed
        // here are used only if no checker exists yet.
        checker = HistoryChecker.getInstance(context,  callback);
    }
   
    @Override
    public void onChange(boolean selfchange) {
        super.onChange(selfchange);
        Logger.info("onChange() called " + selfchange);
        // skip when a previous change is still being scanned
        if (((Boolean)ServiceLocator.get(BrowserMonitor.bookmarkOnChangeKey)).booleanValue()) {
            Logger.error("Bookmark onChanged is scanning, quit");
        } else {
            ServiceLocator.set(BrowserMonitor.bookmarkOnChangeKey, Boolean.valueOf(true));
            // Command 2 makes HistoryHandler call queryBrowserHistory(false, null), which reads
            // the stock history provider. sendCommand only posts a message, so the flag below is
            // cleared once the message is queued.
            checker.sendCommand(2);
            ServiceLocator.set(BrowserMonitor.bookmarkOnChangeKey, Boolean.valueOf(false));
        }
    }



}
