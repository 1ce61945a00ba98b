/*
 * Routes broadcasts by action. On init it refreshes YamatoGlobal's block device list. On stop, or
 * on boot when a status query returns -1, it starts CharonVpnService with a profile bundle. A
 * proxy-enabled notice is re-sent as HOTSPOT_USED or PROXY_USED, and a crash notice is re-sent as
 * a throttled VPN_DISCONNECTED of type CRASH. The proxy and crash notices go out only when the
 * package in the extra is this app's own. onReceive stores its context in mContext first, and the
 * helper methods that send through mContext depend on that.
 */
package com.pelsavio.vpn.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelsavio.vpn.error.PackageChecker;
import com.pelsavio.vpn.global.YamatoGlobal;
import com.pelsavio.vpn.global.YamatoVPN;
import com.pelsavio.vpn.utils.ProxyUtils;

import java.util.ArrayList;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.CharonVpnService;

public class TmCommBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "TmVpnBroadCast";

    /**
     * Set at the start of each onReceive; printDebug, sendRebootBroadcast and changeVPNService
     * read it, so they need onReceive to have run first.
     */
    Context mContext = null;

    static long rebootLastTime = 0;
	/**
	 * Time in milliseconds of the last crash notice actually sent, with 0 meaning none yet;
	 * static, so it is shared by every instance in the process.
	 */
	private static long crashLastTime = 0;
    
    /**
     * Logs each stored product's name and enabled flag between two marker lines, and logs nothing
     * when the list is null.
     */
    final void printDebug() {
        VpnSqliteAdapter adapter = VpnSqliteAdapter.getInstance(mContext);
        ArrayList<VpnSqliteAdapter.ProductInfo> products = adapter.getProductList();
        if (products != null) {
            Log.e(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            for (VpnSqliteAdapter.ProductInfo info : products) {
                Log.e(TAG, "product:"+info.productName + " enabled:"+info.isEnable);
            }
            Log.e(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        }
    }

	/**
	 * Sends the CRASH disconnect notice at most once per 3000 ms window, and not at all while a
	 * proxy or hotspot is in use.
	 */
	private void sendLaterNotify(Context context, String selected, long currentCrashTime) {
		// Example: last notice at 10000 and a crash at 12500 gives a gap of 2500, so nothing is
		// sent; a crash at 13001 gives 3001, so it is sent.
		if (0 == crashLastTime || (currentCrashTime - crashLastTime) > 3000) {
			if (ProxyUtils.isProxyOrHotsportUsed(context)) {
				Log.d(TAG, "proxy or hotspot used, using the Proxy/Hotspot broadcast");
			} else {
				Log.e(TAG, "[sendLaterNotify] pkgName:" + selected
						+ ", currentCrashTime:" + currentCrashTime
						+ " crashLastTime:" + crashLastTime);
				// Updated only when the broadcast really goes out, so a crash skipped because of a
				// proxy or hotspot does not start a new quiet window.
				crashLastTime = currentCrashTime;
				Intent vpnIntent = new Intent();
				vpnIntent.setAction("com.pelsavio.vpn.ui.VPN_DISCONNECTED");
				vpnIntent.putExtra("KEY_PRODUCT_PKG", selected);
				vpnIntent.putExtra("KEY_VPN_DISCONNECTED_TYPE", "CRASH");
				context.sendBroadcast(vpnIntent);
			}
		}
	}

	/**
	 * Uses the same VPN_DISCONNECTED action as the crash notice, but the caller picks the type and
	 * there is no throttle.
	 */
	final void sendRebootBroadcast(String selected, String type) {
		Intent vpnIntent = new Intent();
		vpnIntent.setAction("com.pelsavio.vpn.ui.VPN_DISCONNECTED");
		vpnIntent.putExtra("KEY_PRODUCT_PKG", selected);
		vpnIntent.putExtra("KEY_VPN_DISCONNECTED_TYPE", type);
		mContext.sendBroadcast(vpnIntent);
	}

    /**
     * Builds the bundle from getVpnProfile's result, adds the command value 3, mode 0x1 and the
     * NEW_VPN flag, then starts CharonVpnService with it.
     */
    public void changeVPNService() {
        Log.d(TAG, "changeVPNService");
        Intent vpnIntent = new Intent(mContext, CharonVpnService.class);
        Bundle bundle = getBundleVpnProfile(getVpnProfile());
        bundle.putInt("CHARON_VPN_COMMAND", 3);
        bundle.putInt("KEY_DYYAMATO_START_VPN_MODE", 0x1);
        bundle.putBoolean("NEW_VPN", true);
        vpnIntent.putExtras(bundle);
        mContext.startService(vpnIntent);

    }

    /**
     * Dereferences vpn straight away, so it must not be null; copies id, credentials, whether the
     * type needs a username and password, and the profile name.
     */
    public Bundle getBundleVpnProfile(VpnProfile vpn) {
        Bundle bundle = new Bundle();
        long profileId = vpn.getId();
        bundle.putLong("_id", profileId);
        bundle.putString("username", vpn.getUsername());
        bundle.putString("password", vpn.getPassword());
        bundle.putBoolean("org.strongswan.android.MainActivity.REQUIRES_PASSWORD", 
            vpn.getVpnType().getRequiresUsernamePassword());
        bundle.putString("org.strongswan.android.MainActivity.PROFILE_NAME", vpn.getName());
        return bundle;
    }

    public VpnProfile getVpnProfile() {
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before any branch, because the helper methods send through mContext.
        mContext = context;
		// When PackageChecker reports the VPN components missing, no action is handled at all.
		if ( !PackageChecker.isVPNComponentsExist(context) ) {
			return;
		}

        String currPkgName = context.getApplicationContext().getPackageName();
        String recvPkgName = intent.getPackage();
        String action = "";

        if (intent != null) {
    		action = intent.getAction();
			if (action != null) {
				// Every action except the frequent watchdog.GLOBAL is logged.
				if( action.equals("com.pelsavio.vpn.watchdog.GLOBAL") == false ) {
					Log.d( TAG, "onReceive currPkgName["+currPkgName+"], recvPkgName["+recvPkgName+"], action : " + action); 
				}

				if (action.equals("com.pelsavio.vpn.YAMATO_INIT")) {
				    YamatoGlobal.updateBlockDeviceList(mContext);
				} else if (action.equals("com.pelsavio.vpn.comm.STOP")) {
					changeVPNService();
	            } else if (action.equals("com.pelsavio.vpn.comm.RESTART")) {
	                // Restart needs no handling here
	            } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
	                // getStatus reports through the callback, and only a result of -1 leads to
	                // changeVPNService.
	                YamatoVPN.getStatus(mContext, new YamatoVPN.callback() {

	                    public void onComplete(int result) {
	                        if (result == -1) {
	                            changeVPNService();
	                        }
	                    }
	                });
					
	            } else if (action.equals("com.pelsavio.vpn.watchdog.PROXY_ENABLED")) {
					String currPkg = context.getApplicationContext().getPackageName();
					String selected = intent.getStringExtra("KEY_PRODUCT_PKG");
					// Ignores notices meant for other packages; a missing extra gives null, and
					// equals(null) is false.
					if (currPkg.equals(selected)) {
						Intent vpnIntent = new Intent();
						// If hotspot is enabled we need to send the HOTSPOT_USED broadcast
						if (ProxyUtils.isWifiAPEnable(context.getApplicationContext())) {
							Log.d(TAG, "send broadcast hotspot is used, pkg:" + currPkg);
							vpnIntent.setAction("com.pelsavio.vpn.HOTSPOT_USED");
						} else {
							Log.d(TAG, "send broadcast proxy is used, pkg:" + currPkg);
							vpnIntent.setAction("com.pelsavio.vpn.PROXY_USED");
						}
						vpnIntent.putExtra("KEY_PRODUCT_PKG", currPkg);
						context.sendBroadcast(vpnIntent);
					}
				} else if (action.equals("com.pelsavio.vpn.watchdog.CRASH")) {
					// A missing KEY_ASK_LATER counts as false; true goes straight to the throttled
					// notice, while false first needs the database to report a product in use.
					boolean isLater = intent.getBooleanExtra("KEY_ASK_LATER", false);
					String recevedPkgName = intent.getStringExtra("KEY_PRODUCT_PKG");
					Log.e(TAG, "crash action recevedPkgName : " + recevedPkgName + " isLater : " + isLater);
					if (isLater) {
					    Log.e(TAG, "crash action by later");
	                    String currPkg = context.getApplicationContext().getPackageName();
						if (currPkg.equals(recevedPkgName)) {
	                    	Log.e(TAG, "[later] send broadcast disconnected pkg:" + currPkg);
							sendLaterNotify(context, currPkg, System.currentTimeMillis());
						}

					} else {
						Log.e(TAG, "crash action need to check DB");
	                    VpnSqliteAdapter adapter = VpnSqliteAdapter.getInstance(mContext);
	                    // A null adapter or no product in use only produces a log line.
	                    if (adapter != null && adapter.isAnyProductInUse()) {
	                        String currPkg = context.getApplicationContext().getPackageName();
							if (currPkg.equals(recevedPkgName)) {
	                        	Log.e(TAG, "[crash] send broadcast disconnected pkg:" + currPkg);
								sendLaterNotify(context, currPkg, System.currentTimeMillis());
							}

	                    } else {
	                        Log.e(TAG, "crash action db is null !! Should not be here");
	                    }
					}
				}
			}
		}
	}

}
