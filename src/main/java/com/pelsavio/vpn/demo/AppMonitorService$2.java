package com.pelsavio.vpn.demo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AppMonitorService$2 extends Handler {
	final AppMonitorService service;

	AppMonitorService$2(AppMonitorService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	/**
	 * START and CONTINUE run one foreground-app check (which queues the next); STOP drops the
	 * queued check and ends the loop.
	 */
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0: // START
			this.service.isServiceStarted = true;
			this.service.checkApps();
			break;
		case 1: // CONTINUE
			this.service.checkApps();
			break;
		case 2: // STOP
			removeMessages(1);
			this.service.isServiceStarted = false;
			getLooper().quit();
			break;
		default:
			break;
		}
	}
}
