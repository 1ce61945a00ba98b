package com.pelsavio.vpn.demo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AppMonitorService$4 extends Handler {
	final AppMonitorService service;

	AppMonitorService$4(AppMonitorService service, Looper looper) {
		super(looper);
		this.service = service;
	}
	
	public void handleMessage(Message message) {
	    switch (message.what) {
	    case AppMonitorService.ATS_CONTINUE:
	      this.service.getSavingData();
	      break;
	    default:
		      // nothing
	    }
	}
}
