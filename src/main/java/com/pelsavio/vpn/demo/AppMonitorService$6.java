package com.pelsavio.vpn.demo;

import android.content.Intent;
import android.util.Log;

import com.pelsavio.vpn.common.VpnSqliteAdapter;
import com.pelsavio.vpn.common.VpnSqliteAdapter.ProductInfo;
import com.pelsavio.vpn.global.YamatoVPN;
import com.pelsavio.vpn.service.TmVpnCommService;

class AppMonitorService$6
  implements YamatoVPN.VPNCallback
{
  final AppMonitorService service;
  VpnSqliteAdapter sqliteAdapter;
  VpnSqliteAdapter.ProductInfo pinfo;
  boolean isAnyProductOn;
  boolean result;
  
  AppMonitorService$6(AppMonitorService service) {
    this.service = service;
    this.sqliteAdapter = VpnSqliteAdapter.getInstance(this.service.getApplicationContext());
    this.pinfo = this.sqliteAdapter.getVPNOwner();
    this.isAnyProductOn = this.sqliteAdapter.isAnyProductInUse();
    this.result = false;
  }
  
  public void result(boolean isConnected, boolean isRunning)
  {
    if ((isConnected) && (this.isAnyProductOn))
    {
      if (null != this.pinfo)
      {
        String packageName = this.pinfo.productName;
        if (!this.pinfo.isCloudMode)
        {
          packageName = this.service.getApplicationContext().getPackageName();
          Log.e(AppMonitorService.TAG, "bind new cloud vpn pkgname: " + packageName);
        }
        else
        {
          Log.e(AppMonitorService.TAG, "bind existing vpn pkgname: " + this.pinfo.productName);
        }
        this.result = this.service.bindCommonService(packageName);
      }
    }
    if (!this.result)
    {// cannot bind a vpn host or nothing to bind: host the service by this app
      Log.e(AppMonitorService.TAG, "no vpn host or switch new version ");
      Intent launchIntent = new Intent(this.service.getApplicationContext(), TmVpnCommService.class);
      launchIntent.setPackage(this.service.getApplicationContext().getPackageName());
      this.service.startService(launchIntent);
      String packageName2 = this.service.getApplicationContext().getPackageName();
      this.service.bindCommonService(packageName2);
    }
  }
}
