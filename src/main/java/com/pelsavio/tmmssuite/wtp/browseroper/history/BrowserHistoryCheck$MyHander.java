package com.pelsavio.tmmssuite.wtp.browseroper.history;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BrowserHistoryCheck$MyHander extends Handler {

	public BrowserHistoryCheck$MyHander(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on the checker's own thread, so checks never overlap. The Chrome cases set the beta
		// flag first, because the history URI and the home intent read it. Unknown codes do
		// nothing.
		switch(msg.what) {
		case BrowserHistoryCheck.CHROME_HISTORY_CHECK:
			BrowserHistoryCheck.sInstance.setIsChromeBeta(false);
			BrowserHistoryCheck.sInstance.checkBlock(true);
			break;
		case BrowserHistoryCheck.BROWSER_HISTORY_CHECK:
			BrowserHistoryCheck.sInstance.checkBlock(false);
			break;
		case BrowserHistoryCheck.CHROME_BETA_HISTORY_CHECK:
			BrowserHistoryCheck.sInstance.setIsChromeBeta(true);
			BrowserHistoryCheck.sInstance.checkBlock(true);
			break;
		}
		super.handleMessage(msg);
	}

}
