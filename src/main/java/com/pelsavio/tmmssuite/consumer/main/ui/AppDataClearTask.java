/*
 * Clears the app's own data on one background thread. It optionally restarts the watchdog toward
 * Login, removes the app's device-admin component, and then clears user data. Clearing first tries
 * the hidden ActivityManager method through reflection, passing a proxy observer backed by
 * PackageDataObserverHandler. If one of the listed reflection exceptions occurs, it falls back to
 * the public clearApplicationUserData.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver;
import com.pelsavio.watchdog.WatchDogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class AppDataClearTask implements Runnable {
    /**
     * When this is true, the watchdog is restarted with Login's class name before anything is
     * cleared.
     */
    final boolean keepMainEntry;
    final Context context;

    AppDataClearTask(boolean keepMainEntry, Context context2) {
        this.keepMainEntry = keepMainEntry;
        context = context2;
    }

    @Override
    public void run() {
        if (keepMainEntry) {
            WatchDogManager.killWatchDog(context);
            WatchDogManager.startWatchDog(context, true, Login.class.getName());
            try {
                // Waits 600 ms after restarting the watchdog and before the clearing steps run; an
                // interrupt is only printed, and the task carries on.
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            DevicePolicyManager devicePolicy = (DevicePolicyManager) context.getSystemService("device_policy");
            // Any exception here is printed and does not stop the data clearing below.
            devicePolicy.removeActiveAdmin(new ComponentName(context, TMMSDeviceAdminReceiver.class));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // clearApplicationUserData is hidden, so it is reached by reflection with a proxied observer
            ActivityManager as = (ActivityManager) context.getSystemService("activity");
            Class ppdoi = Class.forName("android.content.pm.IPackageDataObserver");
            // The lookup needs the exact signature (String package name, IPackageDataObserver),
            // which is why the observer interface is loaded by name first.
            Method clearMethod = as.getClass().getMethod("clearApplicationUserData", new Class[]{String.class, ppdoi});
            PackageDataObserverHandler mHandler = new PackageDataObserverHandler(this);
            Object observer = Proxy.newProxyInstance(ppdoi.getClassLoader(), new Class[]{ppdoi}, mHandler);
            // Every failure below is printed and clearing falls back to the public API; the
            // caller is never told whether clearing happened.
            clearMethod.invoke(as, new Object[]{context.getPackageName(), observer});
        } catch (SecurityException | NoSuchMethodException | IllegalArgumentException
                | IllegalAccessException | InvocationTargetException | ClassNotFoundException e3) {
            e3.printStackTrace();
            clearWithPublicApi();
        }
    }

    private void clearWithPublicApi() {
        // Below KitKat the public method is absent, so on those versions a reflection failure
        // leaves the data uncleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((ActivityManager) context.getSystemService("activity")).clearApplicationUserData();
        }
    }
}
