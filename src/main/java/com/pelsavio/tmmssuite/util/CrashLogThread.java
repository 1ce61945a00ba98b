/*
 * Collects logs and sends a crash report on a thread started by CrashHandler. It holds the
 * CrashHandler's monitor for the whole job, so the handler waits until the job finishes.
 */
package com.pelsavio.tmmssuite.util;

import android.util.Log;

import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;
import com.pelsavio.tmmssuite.supporttool.log.SupportToolHelper;
import com.pelsavio.tmmssuite.supporttool.report.CrashReportSender;

class CrashLogThread extends Thread {
	final CrashHandler owner;

	CrashLogThread(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner) {
			CrashLogStorage.setEnabled(false);
			SupportToolHelper.saveLogs(owner.context);

			CrashReportSender crashSender = new CrashReportSender();
			crashSender.init(owner.context);
			crashSender.setNotifyEnabled(false);
			crashSender.setSendOnWifi(false);
			crashSender.send();
		}

		Log.d(CrashHandler.LOG_TAG, "finish collect crash log");
	}
}
