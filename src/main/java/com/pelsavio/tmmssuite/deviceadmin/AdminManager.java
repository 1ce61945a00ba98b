package com.pelsavio.tmmssuite.deviceadmin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver;

/**
 * Device administrator state of this app (TMMSDeviceAdminReceiver), used by uninstall protection.
 */
public class AdminManager {

    static ComponentName component(Context context) {
        return new ComponentName(context, TMMSDeviceAdminReceiver.class);
    }

    public static boolean isAdminActive(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isAdminActive(component(context));
    }

    /**
     * Opens the system prompt that asks the user to activate the admin.
     */
    public static void requestAdmin(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component(activity));
        activity.startActivity(intent);
    }

    public static void requestAdminActivation(Activity activity) {
        requestAdmin(activity);
    }

    public static void removeAdmin(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && dpm.isAdminActive(component(context))) {
            dpm.removeActiveAdmin(component(context));
        }
    }
}
