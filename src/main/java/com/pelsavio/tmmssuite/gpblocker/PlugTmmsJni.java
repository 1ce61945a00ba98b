/*
 * Bridges URL inspection requests to a bound checkPackage service that decides whether a requested
 * package is permitted or blocked. enablePlug must store a Context before inspectUrl does
 * anything. inspectUrl parses a package name and version from the URL path and binds the service
 * on first use. It then blocks the calling thread until RemoteServiceConnection sets
 * sRemoteService and notifies on the class monitor, or until the timeout passes. Each failure path
 * returns ACTION_PERMIT, and disablePlug unbinds and clears the shared static state.
 */
package com.pelsavio.tmmssuite.gpblocker;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class PlugTmmsJni {

    private static final String ACTION_START_GP_BLCOKER_SERVICE =
            "com.pelsavio.tmmssuite.consumer.action.START_GP_BLCOKER_SERVICE";

    private static final String TAG = "PLUG_TMMS";

    /**
     * Result codes of inspectUrl; a checkPackage result is returned as is, without mapping.
     */
    public static final int ACTION_PERMIT = 1;
    public static final int ACTION_BLOCK = 2;


    /**
     * Set by enablePlug and cleared by disablePlug; while it is null, inspectUrl permits every
     * request.
     */
    private static Context sContext;
    private static final ServiceConnection sConnection = new RemoteServiceConnection();
    /**
     * Written by RemoteServiceConnection on connect and disconnect, which is why it is
     * package-private.
     */
    static GpBlockerInterface sRemoteService;


    /**
     * The synchronized method serializes callers, and wait below releases that same class monitor
     * so onServiceConnected can enter it and notify. Returns true at once when already connected;
     * after a timeout or interrupt with no service, it unbinds and returns false.
     */
    private static synchronized boolean connectRemoteServiceSync(long timeout) {
        if (sRemoteService == null) {
            try {
                Intent i = new Intent(ACTION_START_GP_BLCOKER_SERVICE);
            	Intent explicitIntent = createExplicitFromImplicitIntent(sContext, i);
            	if (explicitIntent == null)
            		return false;
            	// A false result from bindService means no connection will arrive, so it returns
            	// without waiting.
            	if(!sContext.bindService(explicitIntent, sConnection, Context.BIND_AUTO_CREATE))
            		return false;
            } catch (SecurityException e) {
                Log.e(TAG, "[ERROR] application must request TMMS PLUG permission");
                return false;
            }

            synchronized (PlugTmmsJni.class) {
                try {
                    PlugTmmsJni.class.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
              //wait until the service is connected or timeout.
                if (sRemoteService == null) {//timeout
                    sContext.unbindService(sConnection);
                    return false;
                }
            }
        }

        return true;
    }

    public static Intent createExplicitFromImplicitIntent(Context context, Intent implitIntent) {
		// Retrieve all services that can match the given intent
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implitIntent, 0);

		// Make sure only one match was found
		if (resolveInfo == null || resolveInfo.size() != 1) {
			// Zero or several matching services give null, which makes connectRemoteServiceSync
			// fail and inspectUrl permit the request.
			return null;
		}

		// Get component info and create ComponentName
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		// Create a new intent. Use the old one for extras and such reuse
		Intent explicitIntent = new Intent(implitIntent);

		// Set the component to be explicit
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

    /**
     * State is cleared only while a service is bound; if enablePlug ran but no connection was
     * made, sContext stays set.
     */
    public static void disablePlug() {
        if (sContext != null && sRemoteService != null) {
            sContext.unbindService(sConnection);
            sRemoteService = null;
            sContext = null;
        }

        Log.i(TAG, "PLUG TMMS disabled.");
    }

    public static void enablePlug(Context context) {
        sContext = context;

        Log.i(TAG, "PLUG TMMS enabled.");
    }

    /**
     * Example: data "/a/b/c/com.example.app/42?x=1" splits into six parts, the first empty, giving
     * package "com.example.app" and version "42" once the query is cut off.
     */
    public static int inspectUrl(String host, String data, String address) {
    	// return 1:permit and 2:block
    	Log.e("PlugTmmsJni", "host:" + host + " path:" + data + " ip:" + address);
    	if (sContext == null) {
            Log.e("PlugTmmsJni", "[ERROR] TMMS PLUG not enabled");
            return ACTION_PERMIT;
        }

    	String pkName = null, versionStr = null;
    	// String.split drops trailing empty strings, so "/a/b/c/pkg/" gives five parts and the
    	// request is permitted.
    	String[] splitdata = data.split("/");
  	    // index 5 is read below
  	    if(splitdata.length < 6){
		   	  Log.e("PlugTmmsJni", "[ERROR]  length < 5");
	  		  return ACTION_PERMIT;
    	}
    	pkName = splitdata[4];
    	versionStr = splitdata[5];
    	// A '?' is trimmed only after the first character; a version that starts with '?' stays as
    	// it is and later fails Integer.valueOf.
    	if (versionStr.indexOf("?") > 0)
    		versionStr = versionStr.substring(0, versionStr.indexOf("?"));
    	
    	Log.d("PlugTmmsJni", " pkname : " + pkName + " version : " + versionStr);

        // The notification is posted before the empty-value checks, so it also fires for requests
        // that are then ignored.
        sendTestingAPPNotification(pkName, versionStr, address);

        if (TextUtils.isEmpty(pkName) || TextUtils.isEmpty(versionStr)) {
            Log.e("PlugTmmsJni", "[ERROR] abnormal request, just ignore");
            return ACTION_PERMIT;
        }

        // Waits at most 120000 ms, two minutes, for the first connection.
        if (!connectRemoteServiceSync(120000)) {
            Log.e("PlugTmmsJni", "cannot connect remote service");
            return ACTION_PERMIT;
        }

        try {
            Log.e("PlugTmmsJni", "checkPkgName:" + pkName + " versionStr:" + versionStr);
            // A non-numeric version makes Integer.valueOf throw, and that exception, like a
            // RemoteException, is caught and ends in ACTION_PERMIT.
            return sRemoteService.checkPackage(pkName, Integer.valueOf(versionStr));
        } catch (Exception e) {
            return ACTION_PERMIT;
        }
    }

    @SuppressLint("NewApi")
	private static void sendTestingAPPNotification(String pkgName, String version, String ip) {
        // Posts only when this app's package name is one of three fixed names; any other package
        // returns here.
        String testPackage = sContext.getPackageName();
        if (!testPackage.equals("com.pelsavio.vpn.tmms") && !testPackage.equals("com.pelsavio.vpn.directpass") && !testPackage.equals("com.pelsavio.vpn.module"))
            return;
        
        Log.i("Start", "sending notification");
        NotificationManager noticeMgr = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noticeBuilder = new Notification.Builder(sContext)
        .setContentTitle("pkg:" + pkgName).setContentText("ip:" + ip + ",ver:" + version)
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .build();

        // Id 0 is reused, so each notification replaces the previous one.
        noticeMgr.notify(0, noticeBuilder);
    	   }

    public static Handler handler = new Handler(Looper.getMainLooper());

}
