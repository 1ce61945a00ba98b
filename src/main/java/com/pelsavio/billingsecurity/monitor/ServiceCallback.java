package com.pelsavio.billingsecurity.monitor;

import android.os.Bundle;
import android.os.Message;

import com.pelsavio.billingsecurity.monitor2.AppChangeListener;
import com.pelsavio.billingsecurity.ui.AlertType;
import com.pelsavio.billingsecurity.ui.BillingAlertActivity;
import com.pelsavio.tmmssuite.core.util.PackageUtil;

/**
 * The listener that the billing monitor registers for foreground app changes.
 *
 */
class ServiceCallback implements AppChangeListener {
    final BillingMonitor monitor;

    ServiceCallback(BillingMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Called when a new package is brought to the foreground.
     *
     * @param packageName new package
     * @param className   not used
     */
    @Override
    public void onForegroundAppChanged(String packageName, String className) {
        Message msg;
        Bundle data;

        // skip own app and home app
        if (packageName != null && !packageName.equals(monitor.ownPkg)
                && !packageName.equals(monitor.homePkg)
                && !PackageUtil.isSystemApp(monitor.context, packageName)) {
            // Coming back from this app (lastPkg equal to ownPkg) takes this branch and starts no
            // new check.
            if (monitor.lastPkg.equals(monitor.ownPkg) && (!monitor.lastPkg.equals(monitor.ownPkg)
                    || BillingMonitor.currentResult == null
                    || BillingMonitor.currentResult.pkgName.equals(packageName))) {
                // handle aggressive alert
                if (BillingAlertActivity.getAlertType() != AlertType.EMPTY) {
                    // Re-shows the alert only for the package of the current result, or for the
                    // pending package while a network alert is waiting with no billing result.
                    if ((BillingMonitor.currentResult != null
                            && BillingMonitor.currentResult.pkgName.equals(packageName))
                            || (BillingAlertActivity.getAlertType() == AlertType.AlertNet
                            && BillingMonitor.currentResult == null && monitor.pendingPkg.equals(packageName))) {
                        monitor.handler.sendEmptyMessage(4);
                    }
                }
            } else {
                msg = new Message();
                msg.what = 0;
                data = new Bundle();
                data.putString("key_pkg_name", packageName);
                msg.setData(data);
                monitor.handler.sendMessage(msg);

                // save into pendingPkg to wait for the corresponding event
                monitor.pendingPkg = packageName; 
            }
        }

        // Updated on every call, including skipped packages and null.
        monitor.lastPkg = packageName;
    }

}
