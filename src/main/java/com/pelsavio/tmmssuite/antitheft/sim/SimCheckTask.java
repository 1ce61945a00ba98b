/*
 * Compares the SIM subscriber id saved in the anti-theft settings with the one read now from the
 * phone, and invokes the task's actions for each outcome. The check runs on its own thread,
 * because SimManager.getImsi may sleep for up to about 190 seconds. A first SIM is saved. A
 * different or removed SIM leads to a log entry and a device lock. A matching SIM may lead to an
 * unlock.
 */
package com.pelsavio.tmmssuite.antitheft.sim;

import android.text.TextUtils;

import com.pelsavio.tmmssuite.antitheft.setting.AntiTheftSetting;
import com.pelsavio.tmmssuite.core.app.more.AbstractTask;
import com.pelsavio.tmmssuite.core.app.Task;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.core.sys.setting.Settings;
import com.pelsavio.tmmssuite.encrypt.TmEncrypt;

/**
 * The SIM card check task.
 */
public class SimCheckTask extends AbstractTask {

    public static final DataKey KeyInsertSimLockLogAction = new DataKey(
            "InsertSimLockLogAction");

    public static final DataKey KeyLockDeviceAction = new DataKey(
            "LockDeviceAction");

    public static final DataKey KeyUnlockDeviceAction = new DataKey(
            "UnlockDeviceAction");

    public static final DataKey KeyRemoveSimCardAction = new DataKey(
            "RemoveSimCardAction");

    public static final DataKey KeyAddNewSimCardAction = new DataKey(
            "AddNewSimCardAction");

    public static final DataKey KeyPostSimCardCheckAction = new DataKey(
            "KeyPostSimCardCheckAction");

    @Override
    protected void doCancel() {
        Log.w("user want to cancel this task, but we not implement cancel yet.");
    }

    @Override
    protected void doReady() {
        super.doReady();

        Thread t = new Thread(new Runnable() {
            public void run() {
                Log.i("SIM check task begin to run.");

                // The state is checked inside the thread. If the task is not Running, nothing is
                // read or changed and only an error is logged.
                if (getState() == Task.State.Running) {

                    Settings antiTheftSettings = AntiTheftSetting.getInstance();
                    String oldIMSI = (String) antiTheftSettings
                            .get(AntiTheftSetting.KeySimImsi);

                    // May block while the SIM settles. It returns null when no id could be read,
                    // and null falls to the empty-id branch below.
                    String newIMSI = SimManager.getImsi();
                    // The airplane-mode flag is reset to false on every check, before any branch
                    // runs.
                    antiTheftSettings.set(
                            AntiTheftSetting.KeyEnableAirPlaneMode, false);
                    if (!TextUtils.isEmpty(newIMSI)) {

                        if (newIMSI == null || newIMSI.equals("")) {
                            Log.d("get newIMSI is null");
                        } else {
                            // The id is passed through TmEncrypt before logging, so it is not
                            // written to the log as read.
                            Log.d("get newIMSI = "
                                    + TmEncrypt.encryptStr(newIMSI,
                                            newIMSI.length()));
                        }

                        if (TextUtils.isEmpty(oldIMSI)) {
                            // No SIM was recorded before, so remember the
                            // newly inserted one.
                            Log.i("SIM card is inserted");

                            antiTheftSettings.set(AntiTheftSetting.KeySimImsi,
                                    newIMSI);
                            invokeAction(KeyAddNewSimCardAction);
                        }

                        else if (!SimManager.compare(oldIMSI, newIMSI)) {

                            // Reached when compare finds the last 10 characters differ. The log
                            // and lock actions run before the add-new-SIM action, and this task
                            // does not store the new id itself.
                            Log.i("SIM card is replaced");
                            invokeAction(KeyInsertSimLockLogAction);
                            invokeAction(KeyLockDeviceAction);
                            invokeAction(KeyAddNewSimCardAction);
                        }

                        else {
                            // oldIMSI matches newIMSI
                            Boolean isAutoUnlock = (Boolean) antiTheftSettings
                                    .get(AntiTheftSetting.KeyEnableLockFromSim);
                            // Unlocks only when the LOCK_SIM flag is set, and that key defaults to
                            // false. The post-check action runs in either case.
                            if (isAutoUnlock) {
                                invokeAction(KeyUnlockDeviceAction);
                            }
                            invokeAction(KeyPostSimCardCheckAction);
                        }
                    }
                    // newIMSI is empty
                    else {
                        // There is no SIM now but one was recorded, so this counts as removal. It
                        // runs the same log and lock steps before the removal action.
                        if (!TextUtils.isEmpty(oldIMSI)) {

                            Log.d("sim card removed");
                            invokeAction(KeyInsertSimLockLogAction);
                            invokeAction(KeyLockDeviceAction);
                            invokeAction(KeyRemoveSimCardAction);
                        }

                        else {
                            // Neither id is present, so only the post-check action runs.
                            invokeAction(KeyPostSimCardCheckAction);
                        }
                    }

                    // Reports progress value 2 after whichever branch ran.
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
