package com.pelsavio.optimizer.task;

import android.content.Context;
import android.os.Handler;

import com.pelsavio.optimizer.power.task.AutoSyncTask;
import com.pelsavio.optimizer.power.task.BluetoothRestoreTask;
import com.pelsavio.optimizer.power.task.BluetoothTask;
import com.pelsavio.optimizer.power.task.MobileDataRestoreTask;
import com.pelsavio.optimizer.power.task.MobileDataTask;
import com.pelsavio.optimizer.power.task.WifiRestoreTask;
import com.pelsavio.optimizer.power.task.WifiTask;
import com.pelsavio.optimizer.storage.PreferenceStore;

/**
 * Just a Phone: turns the data radios (Wi-Fi, mobile data, Bluetooth) and auto sync off, leaving
 * only the phone, and turns them back on. The new state is stored and posted to handler as
 * message 5 (switch status) with a Boolean.
 */
public class ProcessCleanHelper {
    private static final String KEY_JUST_A_PHONE = "just_a_phone_enabled";

    public static boolean isJustAPhoneEnabled() {
        return PreferenceStore.getBoolean(KEY_JUST_A_PHONE, false);
    }

    public static void enableJustAPhone(Context context, Handler handler) {
        new WifiTask(context).execute();
        if (DeviceUtils.isMobileDataSupported()) {
            new MobileDataTask(context).execute();
        }
        new BluetoothTask(context).execute();
        DeviceUtils.disableMasterSync();
        PreferenceStore.putBoolean(KEY_JUST_A_PHONE, true);
        if (handler != null) {
            handler.obtainMessage(5, Boolean.TRUE).sendToTarget();
        }
    }

    public static void disableJustAPhone(Context context, Handler handler) {
        new WifiRestoreTask(context).execute();
        if (DeviceUtils.isMobileDataSupported()) {
            new MobileDataRestoreTask(context).execute();
        }
        new BluetoothRestoreTask(context).execute();
        new AutoSyncTask(context).execute();
        PreferenceStore.putBoolean(KEY_JUST_A_PHONE, false);
        if (handler != null) {
            handler.obtainMessage(5, Boolean.FALSE).sendToTarget();
        }
    }
}
