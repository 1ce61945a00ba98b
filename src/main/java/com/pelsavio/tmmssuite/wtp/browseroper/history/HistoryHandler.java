/*
 * Runs on the looper of HistoryChecker's "BrowserHistoryCheck" thread and turns message codes into
 * calls on HistoryChecker.instance, so every query, URL check and flush runs one at a time on that
 * thread. Codes other than 1, 2, 3, 4 and 50 do nothing here.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** handlerthread handler,handle all the messages from oustide, query browser
 *
 */
class HistoryHandler extends Handler{
    public HistoryHandler(Looper looper) {
        super(looper);
    }

    
  @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
            case 1:            	
        	    // This flag is later sent as IS_CHROME_BETA_KEY when a URL is blocked.
        	    HistoryChecker.instance.setBookmarkMode(false);// chrome history
                // Passing true reads the history URI with the bookmark projection (url, date) and
                // its date filter and sort.
                HistoryChecker.instance.queryBrowserHistory(true, HistoryChecker.chromeHistoryUri);                
                HistoryChecker.instance.queryBrowserHistory(true, HistoryChecker.chromeBookmarksUri);
                break;
            case 2:	            
                HistoryChecker.instance.queryBrowserHistory(false, null);
                break;
          case 3:
                HistoryChecker.instance.setBookmarkMode(true);// chrome beta bookmark
                HistoryChecker.instance.queryBrowserHistory(true, HistoryChecker.betaBookmarksUri);
                break;
          case 4:
              // Code 4 comes from sendUrlMessage, which stores the values under the "URL" and
              // "PKG_NAME" bundle keys.
              HistoryChecker.instance.submitUrl(msg.getData().getString("URL"), msg.getData().getString("PKG_NAME"));
              break;
          case 50:
              // Code 50 comes from requestFlush.
              HistoryChecker.instance.flushRecords();            
            break;
      }
      super.handleMessage(msg);
    }
}
