/*
 * Runs the optimize pass off the UI thread. It finds running packages and kills each one the
 * WhitelistChecker allows, except this app. It adds their PSS memory to the fragment's savedMemory
 * and sets the battery bar count from the number killed. run uses the platform's running-process
 * list when NotificationHelper reports support and otherwise uses scanRunningProcesses. Both paths
 * end by setting scanFinished and sending code 1, which completes the clean once cleanFinished is
 * also set.
 */
package com.pelsavio.optimizer.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.pelsavio.optimizer.storage.PreferenceStore;
import com.pelsavio.optimizer.task.DeviceUtils;
import com.pelsavio.optimizer.ui.util.WhitelistChecker;
import com.pelsavio.tmmssuite.util.DataHolder;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ProcessCleanThread extends Thread {
    /**
     * Obtained once in the constructor from the given context, then used for process queries,
     * memory info and kills.
     */
    private ActivityManager activityManager;
    
    final BatteryFragment fragment;
    
    public ProcessCleanThread(BatteryFragment fragment, Context context) {
    	this.fragment = fragment;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    // Used when running app processes cannot be queried: reads the process list from "ps"
    private void scanRunningProcesses() {

        // Stays null if collecting or reading fails. The kill loop is then skipped, but completion
        // is still signalled.
        List<DataHolder> proList = null;
        // Filled by collectPackages and then passed to readProcesses.
        List whiteList = new ArrayList();
        try {
            NotificationHelper.collectPackages(fragment.context, whiteList, null);
            proList = NotificationHelper.readProcesses(whiteList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        WhitelistChecker whiteListChecker = new WhitelistChecker(fragment.context);

        if (proList != null && proList.size() > 0) {
            int killCount = 0;

            for (DataHolder process : proList) {
                if (process == null) {
                    continue;
                }

                String packageName = process.label;

                // Empty labels and this app's own package are always skipped.
                if (TextUtils.isEmpty(packageName) || fragment.context.getPackageName().equals(packageName)) {
                    continue;
                }

                if (whiteListChecker.canKill(packageName)) {
                    // getTotalPss is in kilobytes, so it is multiplied by 1024 to add bytes; for
                    // example, 2048 KB adds 2097152.
                    for (Debug.MemoryInfo mem : activityManager.getProcessMemoryInfo(process.ids)) {
                        fragment.savedMemory += mem.getTotalPss() * 1024;
                    }

                    killProcess(packageName);

                    killCount ++;
                }
            }

            // The bar count comes only from the number of kills, not from the memory freed.
            int bars = DeviceUtils.getBatteryBars(killCount);
            fragment.batteryBarView.setBars(bars);
            // Read from the stored preference, not computed from this pass.
            fragment.improvedDuration = PreferenceStore.getBatteryDurationImproved();
        }

        // Set whether or not a process list was read, so the fragment is not left waiting on the
        // scan.
        fragment.scanFinished = true;
        // 1: finish clean
        fragment.handler.obtainMessage(1).sendToTarget();
    }

    private void killProcess(String packageName) {
        // API level 8 and above use killBackgroundProcesses; older levels use restartPackage.
        if (Build.VERSION.SDK_INT >= 8) {
            activityManager.killBackgroundProcesses(packageName);
        } else {
            activityManager.restartPackage(packageName);
        }
    }

    public void run() {

        if (NotificationHelper.supportsRunningProcessList(fragment.context)) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
            WhitelistChecker whitelistChecker = new WhitelistChecker(fragment.context);

            if (runningApps != null && runningApps.size() > 0) {
                int killCount = 0;

                for (ActivityManager.RunningAppProcessInfo app : runningApps) {
                    // Only the first package listed for each process is checked and killed.
                    String packageName = app.pkgList[0];

                    if (!TextUtils.isEmpty(packageName) && !fragment.context.getPackageName().equals(packageName)) {
                        if (whitelistChecker.canKill(packageName)) {
                            // Memory is read before killProcess, while the pid is still running.
                            for (Debug.MemoryInfo mem : activityManager.getProcessMemoryInfo(new int[] { app.pid })) {
                                fragment.savedMemory += mem.getTotalPss() * 1024;
                            }

                            killProcess(packageName);

                            killCount ++;
                        }
                    }
                }

                int bars = DeviceUtils.getBatteryBars(killCount);
                fragment.batteryBarView.setBars(bars);
                fragment.improvedDuration = PreferenceStore.getBatteryDurationImproved();
            }

            // Set even when the running list is null or empty, so code 1 is always sent on this
            // path.
            fragment.scanFinished = true;
            // 1: finish clean
            fragment.handler.obtainMessage(1).sendToTarget();
        } else {
             scanRunningProcesses();
        }
    }
}
