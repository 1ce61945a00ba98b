/*
 * Forwards history-change notifications from a chrome history provider to the shared
 * BrowserHistoryCheck worker. Each onChange, whatever selfChange is, posts
 * CHROME_BETA_HISTORY_CHECK or CHROME_HISTORY_CHECK according to the isBeta flag given at
 * construction, so the query itself runs on the worker's thread.
 */
package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Log;

public class ChromeHistoryObserver extends ContentObserver {
	private BrowserHistoryCheck mBrowserHistoryCheck = null;
	private Action mAction = null; 
	private boolean mIsBetaChrome;
	public ChromeHistoryObserver(Context context,Handler handler, Action action, boolean isBeta) {
		super(handler);
		mAction = action;
		// getInstance keeps only the first action any caller passes, so mAction may differ from
		// the action the checker performs.
		mBrowserHistoryCheck = BrowserHistoryCheck.getInstance(context, mAction);
		mIsBetaChrome = isBeta;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Log.d("Chrome browser history onChange() called " +  selfChange);
		if(mIsBetaChrome) {
			mBrowserHistoryCheck.sendMsg(BrowserHistoryCheck.CHROME_BETA_HISTORY_CHECK);
		} else {
			mBrowserHistoryCheck.sendMsg(BrowserHistoryCheck.CHROME_HISTORY_CHECK);
		}

	}
}
