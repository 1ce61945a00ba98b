package com.pelsavio.vpn.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

 class AppMonitorService$CheckCommandReceiver
  extends BroadcastReceiver
{
	final AppMonitorService service;
	
  AppMonitorService$CheckCommandReceiver(AppMonitorService service) {
	this.service = service;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    Log.e(AppMonitorService.TAG, "onReceive");
    if (null != intent)
    {
      String action = intent.getAction();
      if (action != null)
      {
        Log.e(AppMonitorService.TAG, "Action:" + action);
        if (action.equals("ACTION_VPN_CONNECT"))
        {
          Log.e(AppMonitorService.TAG, "==== VPN connect and broadcast====");
          if (AppMonitorService.isDataCompression)
          {
            Log.e(AppMonitorService.TAG, "data comp");
            this.service.type = 2; 
          }
          else if ((AppMonitorService.pkgList.contains(this.service.currentPkg)) && (AppMonitorService.mCurrentNetworkType == 3))
          {
            Log.e(AppMonitorService.TAG, "insecure wifi");
            this.service.type = 0;
          }
          else if (AppMonitorService.pkgList.contains(this.service.currentPkg))
          {
            Log.e(AppMonitorService.TAG, "secure app");
            this.service.type = 1;	  // this.service means parent service : AppMonitorService
          }
          else if (AppMonitorService.mCurrentNetworkType == 3)
          {            
            Log.e(AppMonitorService.TAG, "insecure wifi");
            this.service.type = 0;
          }
          this.service.sendAlertType(this.service.type);
        }
        else if (action.equals("ACTION_QUERY_SECURE_APP"))
        {
          Log.e(AppMonitorService.TAG, "receive action:" + "ACTION_QUERY_SECURE_APP");
          boolean google = AppMonitorService.pkgList.contains(AppMonitorService.predefineMap.get("google"));
          boolean bank = AppMonitorService.pkgList.contains(AppMonitorService.predefineMap.get("bank"));
          Intent resultIntent = new Intent();
          resultIntent.setAction("ACTION_SECURE_APP_RESULT");
          resultIntent.putExtra("google", google);
          resultIntent.putExtra("bank", bank);
          this.service.sendBroadcast(resultIntent);
        }
      }
    }
  }
}
