package com.pelsavio.vpn.demo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelsavio.vpn.common.IRemoteTmVPNService$Stub;

class AppMonitorService$7
  implements ServiceConnection
{
  final AppMonitorService service;

  AppMonitorService$7(AppMonitorService service) {
    this.service = service;
  }
  
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    AppMonitorService.mRemoteVpnService = IRemoteTmVPNService$Stub.asInterface(binder);
    if ((AppMonitorService.mRemoteVpnService != null) && (this.service.isNeedToUpdate)) {}
  }
  
  public void onServiceDisconnected(ComponentName name)
  {
    this.service.mConnection = null;
  }
}
