/*
 * Device admin callbacks that turn changes in admin state into app broadcasts. A disable request
 * sends a lock broadcast with an uninstall flag when the WtpSettings protection setting is on. It
 * then returns the warning text that the system shows the user before deactivation. Enabling and
 * disabling each send a broadcast restricted to receivers that hold the enterprise receiver
 * permission.
 */
package com.pelsavio.tmmssuite.featurelocker.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

/**
 * Device admin receiver: broadcasts admin state changes
 */
public class TMMSDeviceAdminReceiver extends DeviceAdminReceiver {
    private static final String TAG = LogTag.tagFor(TMMSDeviceAdminReceiver.class);

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        Log.d(TAG, "try to disable admin");
        // The setting is cast straight to Boolean, so it must hold a Boolean; when it is false, no
        // lock broadcast is sent and only the warning is returned.
        boolean enableProtection = (Boolean) WtpSettings.getInstance().get(WtpSettings.KEY_ENABLE_PROTECTION);
        if (enableProtection) {
            Intent unlockIntent = new Intent("com.pelsavio.tmmssuite.LOCK");
            //set category to make sure receiver in same package can receive this intent
            unlockIntent.addCategory(context.getPackageName());
            unlockIntent.putExtra("uninstall", true);
            context.sendBroadcast(unlockIntent);
        }
        // Chooses one of two warning strings by whether GoogleAppUtil reports Google services on
        // the device; the system shows the returned text to the user before confirming
        // deactivation.
        return GoogleAppUtil.hasGoogleServices(context) ?
                context.getString(R.string.deactivate_admin_warning) : context.getString(R.string.deactivate_admin_warning_no_gms);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        Log.d(TAG, "Device admin disabled.");
        Intent msgIntent = new Intent();
        msgIntent.setAction("com.pelsavio.tmmssuite.ADMIN_DEACTIVE");
        // Sending with a permission limits delivery to receivers holding it; the ADMIN_ACTIVE
        // broadcast in onEnabled is guarded by the same permission.
        context.sendBroadcast(msgIntent, "com.pelsavio.tmmssuite.enterprise.permission.RECEIVER");
        super.onDisabled(context, intent);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        Log.d(TAG, "device admin enabled");
        Intent msgIntent = new Intent();
        msgIntent.setAction("com.pelsavio.tmmssuite.ADMIN_ACTIVE");
        context.sendBroadcast(msgIntent, "com.pelsavio.tmmssuite.enterprise.permission.RECEIVER");
    }

}
