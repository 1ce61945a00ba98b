package com.pelsavio.vpn.demo;

import android.util.Log;

import com.pelsavio.vpn.dryamato.datausage.RequestYamatoUtils$SavingData;
import com.pelsavio.vpn.dryamato.datausage.RequestYamatoUtils$TatalDataSavingCallback;

class AppMonitorService$5 implements RequestYamatoUtils$TatalDataSavingCallback {
	final AppMonitorService service;

	AppMonitorService$5(AppMonitorService service) {
		this.service = service;
	}

	public void savedData(RequestYamatoUtils$SavingData data) {
	    Log.e(AppMonitorService.TAG, "ratio:" + data.ratio);
	    if (this.service.atsHandler != null)
	    {
	      Log.e(AppMonitorService.TAG, "send continue");
	      Log.e(AppMonitorService.TAG, "origin:" + data.original);
	      Log.e(AppMonitorService.TAG, "saving:" + data.saving);
	      this.service.updateRatio2UI(data.saving);
	      this.service.atsHandler.sendEmptyMessageDelayed(1, 10000L);
	      return;
	    }
	    Log.e(AppMonitorService.TAG, "atsHandler is null");
	}
}
