package com.pelsavio.vpn.demo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.strongswan.android.logic.VpnStateService;

/**
 * Keeps the VpnStateService the app checks read the VPN state from.
 */
class AppMonitorService$3 implements ServiceConnection {
	final AppMonitorService service;

	AppMonitorService$3(AppMonitorService service) {
		this.service = service;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		synchronized (this.service.mServiceLock) {
			this.service.mService = ((VpnStateService.LocalBinder) binder).getService();
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		synchronized (this.service.mServiceLock) {
			this.service.mService = null;
		}
	}
}
