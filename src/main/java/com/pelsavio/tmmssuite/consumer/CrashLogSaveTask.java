/*
 * Saves crash debug logs in one pass: turns crash log storage off, prepares the support tool, has
 * a new sender bound to the application save logs with code 102, then logs completion.
 */
package com.pelsavio.tmmssuite.consumer;

import com.pelsavio.tmmssuite.supporttool.report.CrashReportSender;
import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;
import com.pelsavio.tmmssuite.supporttool.log.SupportToolHelper;
import com.pelsavio.tmmssuite.core.sys.Logger;

class CrashLogSaveTask implements Runnable {
	final TmmsSuiteConsumerApplication application;
	
	CrashLogSaveTask(TmmsSuiteConsumerApplication application) {
		this.application = application;
	}
	
	@Override
	public void run() {
		CrashLogStorage.setEnabled(false);
        SupportToolHelper.prepare(application);
        
        CrashReportSender sender = new CrashReportSender();
		sender.setContext(application);
		sender.saveLogs(102);
		
	    Logger.debug("finish save crash debug log file to zip");
	}

}
