/*
 * Watches a content provider for bookmark changes and, on each change, runs the supplied Action
 * with the bookmark-scan action type under BrowserMonitor.sSyncObj. A global flag keyed by
 * KeyWtpBookMarkOnChange stays set while one change is being handled, so a change arriving
 * meanwhile returns at once.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.bookmark;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.browseroper.BrowserMonitor;
import com.pelsavio.tmmssuite.wtp.browseroper.history.BrowserHistoryCheck;

public class BookMarkContentObserver extends ContentObserver {
    
	private BrowserHistoryCheck mBrowserHistoryCheck = null;
	private Action mAction = null;

	public BookMarkContentObserver(Context context, Handler handler, Action action) {
		super(handler);
                Log.d("new BookMarkContentObserver");
		mAction = action;
		// Fetched through getInstance with the same Action; onChange sends it message 2 before
		// running the scan.
		mBrowserHistoryCheck = BrowserHistoryCheck.getInstance(context, mAction);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Log.d("onChange() called " + selfChange);
		
        if ((Boolean)Global.get(BrowserMonitor.KeyWtpBookMarkOnChange)) {
            Log.w("Bookmark onChanged is scanning, quit");
            return;
        }
        
        Global.set(BrowserMonitor.KeyWtpBookMarkOnChange, true);
        mBrowserHistoryCheck.sendMsg(2);
        
        DataMap dataMap = new DataMap();
        dataMap.set(BrowserMonitor.KeyActionType, BrowserMonitor.WtpBookMarkScanAction);
        
        // Attach, perform and detach happen under the shared lock, so another caller that also
        // locks sSyncObj cannot swap the Action's data between these steps.
        synchronized (BrowserMonitor.sSyncObj) {
            mAction.setData(dataMap);
            mAction.perform();
            mAction.detachData();
        } 
        dataMap.del(BrowserMonitor.KeyActionType);
        
        Global.set(BrowserMonitor.KeyWtpBookMarkOnChange, false);
	}   
}
