package com.pelsavio.vpn.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.pelsavio.vpn.common.VpnSqliteAdapter;
import com.pelsavio.vpn.global.YamatoGlobal;
import com.pelsavio.vpn.utils.ProxyUtils;

/**
 * Every half minute: broadcasts com.pelsavio.vpn.watchdog.GLOBAL, and tells the VPN host product
 * (KEY_PRODUCT_PKG) when a proxy or hotspot is in use (watchdog.PROXY_ENABLED) or when a product
 * wants the VPN but it is off (watchdog.CRASH). TmCommBroadcastReceiver handles these.
 */
public class TmVpnWatchdogService extends Service {
    private static final String TAG = "TmVpnWatchdog";

    private final Handler handler = new Handler();
    private boolean running = false;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkVpn();
            handler.postDelayed(this, YamatoGlobal.HALF_MINUTES);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            handler.post(check);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void checkVpn() {
        Context ctx = getApplicationContext();
        sendBroadcast(new Intent("com.pelsavio.vpn.watchdog.GLOBAL"));

        VpnSqliteAdapter adapter = VpnSqliteAdapter.getInstance(ctx);
        VpnSqliteAdapter.ProductInfo owner = adapter.getVPNOwner();
        String hostPkg = owner == null ? ctx.getPackageName() : owner.productName;

        if (ProxyUtils.isProxyOrHotsportUsed(ctx)) {
            Intent proxy = new Intent("com.pelsavio.vpn.watchdog.PROXY_ENABLED");
            proxy.putExtra("KEY_PRODUCT_PKG", hostPkg);
            sendBroadcast(proxy);
        } else if (adapter.isAnyProductInUse() && !adapter.isVpnOn()) {
            Log.w(TAG, "VPN wanted but off, host: " + hostPkg);
            Intent crash = new Intent("com.pelsavio.vpn.watchdog.CRASH");
            crash.putExtra("KEY_PRODUCT_PKG", hostPkg);
            crash.putExtra("KEY_ASK_LATER", false);
            sendBroadcast(crash);
        }
    }
}
