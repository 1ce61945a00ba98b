/*
 * Erases device data on a background thread once the task is ready and Running. External storage
 * is wiped first. Then, if the EnableDpm flag is true, the device is factory-reset through
 * DevicePolicyManager. Otherwise call log, contacts, media, accounts, SMS and MMS are deleted one
 * by one. App data is wiped on both paths, and then progress 2 is fired.
 */
package com.pelsavio.tmmssuite.antitheft.wipe;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.pelsavio.tmmssuite.core.app.more.AbstractTask;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.Task;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

public class WipeDeviceTask extends AbstractTask {

    public static DataKey KeyInitAction = new DataKey("InitAction");

    /**
     * Defaults to false, so the item-by-item path runs unless this key is set to true in the task
     * data.
     */
    public static DataKey KeyEnableDpm = new DataKey("EnableDpm", false);

    @Override
    protected void doCancel() {
        Log.w("user want to cancel this task, but we not implement cancel yet.");
    }

    @Override
    protected void doPrepare() {
        super.doPrepare();
        // Runs the init action in the prepare step, ahead of doReady starting the wipe thread.
        tryAction(KeyInitAction);
    }

    @Override
    protected void doReady() {
        super.doReady();

        Thread t = new Thread(new Runnable() {

            @SuppressLint("InlinedApi")
            public void run() {
                Log.i("wipe device task begin to run");

                // If the state is not Running, nothing is wiped and only an error is logged.
                if (getState() == Task.State.Running) {

                    WipeManager wipeManager = WipeManager.getInstance();
                    wipeManager.wipeExternalStorage();

                    if ((Boolean) mData.get(KeyEnableDpm)) {

                        Log.i("Device Policy manager is enabled.");

                        Context context = (Context) Global
                                .get(AppKeys.KeyAppContext);
                        DevicePolicyManager dpm = (DevicePolicyManager) context
                                .getSystemService(Context.DEVICE_POLICY_SERVICE);
                        // With flags 0, DevicePolicyManager.wipeData factory-resets the device
                        // without the extra wipe options. The app must be an active device admin
                        // with the wipe-data policy.
                        dpm.wipeData(0);
                    }

                    else {

                        wipeManager.wipeCallLog();
                        wipeManager.wipeContacts();
                        wipeManager.wipeMediaStore();
                        wipeManager.removeAllAccounts();
                        wipeManager.wipeSms();
                        wipeManager.wipeMms();
                    }

                    // Runs on both paths, after the branch above.
                    wipeManager.wipeAppData();
                    fireProgressEvent(2);
                } else {
                    Log.e("task launch failed due to wrong State:"
                            + getState().toString());
                }
            }
        });

        t.start();
    }
}
