/*
 * Worker thread that lists running app processes and sends each one's label, icon, package name
 * and memory size to the fragment's handler. Where the running-process list is supported it reads
 * it from ActivityManager, skipping filtered and repeated packages; otherwise scanProcessList
 * parses ps output. Message 1 marks progress, 2 carries an AppItem, and 3 is sent at the end of
 * each path, including when nothing is found.
 */
package com.pelsavio.optimizer.ui;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Debug.MemoryInfo;
import android.text.TextUtils;

import com.pelsavio.optimizer.task.DeviceUtils;
import com.pelsavio.optimizer.ui.util.DeviceClock;
import com.pelsavio.tmmssuite.util.DataHolder;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MemoryScanThread extends Thread {
    
    final MemoryFragment fragment;
    
    MemoryScanThread(MemoryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // Both values are set before any process is reported, so the handler has totalMemory to
        // divide by when message 2 arrives.
        fragment.releasedMemory = DeviceClock.getAvailableMemory(fragment.appContext);
        fragment.totalMemory = DeviceClock.getTotalMemory();
        if (NotificationHelper.supportsRunningProcessList(fragment.appContext)) {
            List<RunningAppProcessInfo> infos = fragment.activityManager.getRunningAppProcesses();
            // processSet holds packages already sent, so a package running several processes is
            // reported once.
            Set<String> processSet = new HashSet<String>(); 
            if (infos != null && infos.size() > 0) {
                for (RunningAppProcessInfo info : infos) {
                    // Message 1 is sent for every process examined, including ones skipped below.
                    fragment.handler.obtainMessage(1).sendToTarget();
                    
                    String packageName = info.pkgList[0];
                    
                    // Any one test skips the process: an empty name, this app, a package
                    // memoryInfoHelper rejects, a uid below 10000, a launcher, or a protected
                    // system app.
                    if (TextUtils.isEmpty(packageName)
                            || fragment.appContext.getPackageName().equals(packageName)
                            || !fragment.memoryInfoHelper.shouldInclude(packageName) 
                            || info.uid < 10000
                            || DeviceUtils.isLauncherPackage(fragment.appContext, packageName)
							|| DeviceUtils.isProtectedSystemApp(fragment.appContext, packageName)) {
                        // Skip our own package, system uids and filtered packages
                        continue;
                    }
                    if (processSet.contains(packageName)) {
                    	// Ignore packages already added.
                        continue;
                    }
                    AppItem item = buildProcessItem(packageName, info);
                    // Items that failed lookup or measured zero are not added to processSet, so a
                    // later process of the same package can still be tried.
                    if (item != null && item.getMemorySize() > 0) {
                        processSet.add(packageName);
                        fragment.handler.obtainMessage(2, item).sendToTarget();
                    }
                }
                
            }
            fragment.handler.obtainMessage(3).sendToTarget();
        } else {
            scanProcessList();
        }
    }
    
    /** Fallback scan that parses the output of "ps". */
    private void scanProcessList() {
        // collectPackages fills resultList, which readProcesses turns into DataHolder entries with
        // a label and process ids; an IOException is printed and leaves processList null.
        List<String> resultList = new ArrayList<String>(); 
        List<DataHolder> processList = null; 
        try {
            NotificationHelper.collectPackages(fragment.appContext, resultList, null);
            processList = NotificationHelper.readProcesses(resultList);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // An empty or failed ps read ends the scan with code 3 alone.
        if (processList == null || processList.size() <= 0) {
            fragment.handler.obtainMessage(3).sendToTarget();
            return;    
        }
        // In this path message 1 is sent once before the loop, not once per process.
        fragment.handler.obtainMessage(1).sendToTarget();
        
        MemoryInfo[] memoryInfos;
        
        for (DataHolder os : processList) {
            // Only null entries and this app are skipped here; there is no uid, launcher or repeat
            // check, and items are sent whatever their size.
            if (os==null || fragment.appContext.getPackageName().equals(os.label)) {
                continue;
            }
            AppItem item = new AppItem();
            try {
                ApplicationInfo applicationInfo = fragment.packageManager.getApplicationInfo(os.label, 0);
                item.setLabel(applicationInfo.loadLabel(fragment.packageManager).toString()); 
                item.setIcon(applicationInfo.loadIcon(fragment.packageManager));
                item.setSummary(os.label);
                memoryInfos = fragment.activityManager.getProcessMemoryInfo(os.ids);
                for (MemoryInfo memoryInfo : memoryInfos) {
                    // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes: 2048 kB
                    // becomes 2097152.
                    item.setMemorySize(memoryInfo.getTotalPss() * 1024);
                }
                fragment.handler.obtainMessage(2, item).sendToTarget();
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        fragment.handler.obtainMessage(3).sendToTarget();
    }
    

    
    /**
     * Builds an AppItem from the package's label and icon and the PSS of the process's single pid,
     * returning null when the package lookup fails, which the caller treats as a skip.
     */
    private AppItem buildProcessItem(String packageName, RunningAppProcessInfo info) {
        AppItem item = null;
        try {
            item = new AppItem();
            ApplicationInfo applicationInfo = fragment.packageManager.getApplicationInfo(packageName, 0);
            item.setLabel(applicationInfo.loadLabel(fragment.packageManager).toString()); 
            item.setIcon(applicationInfo.loadIcon(fragment.packageManager));
            item.setSummary(packageName);
            int[] pids = new int[] {
                info.pid
            };
            MemoryInfo[] memoryInfos = fragment.activityManager.getProcessMemoryInfo(pids);
            for (MemoryInfo memoryInfo : memoryInfos) {
                item.setMemorySize(memoryInfo.getTotalPss() * 1024);
            }
        } catch (NameNotFoundException e) {
            item = null;
            e.printStackTrace();
        }
        return item;
    }
}
