package com.pelsavio.host;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Debug;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Host fault: ActivityManager.getProcessMemoryInfo answers null here, where a device answers one
 * MemoryInfo per pid. This process is measured from the JVM heap; a process that a test declares
 * (setProcesses) has the memory the test gives it with give(), forgotten with the declared
 * processes when the test ends; a pid the host runs no process for gets an empty MemoryInfo, as a
 * device gives for a pid it does not know.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

    private static final Map<RunningAppProcessInfo, Integer> given = Collections.synchronizedMap(new WeakHashMap<>());

    /** Test code: the declared process uses this many kB (its PSS). */
    public static void give(RunningAppProcessInfo process, int kilobytes) {
        given.put(process, kilobytes);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        List<RunningAppProcessInfo> running = getRunningAppProcesses();
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            if (pids[i] == Process.myPid()) {
                Runtime runtime = Runtime.getRuntime();
                infos[i].dalvikPss = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
            }
            for (RunningAppProcessInfo process : running == null ? Collections.<RunningAppProcessInfo>emptyList() : running) {
                if (process.pid == pids[i] && given.containsKey(process)) {
                    infos[i].dalvikPss = given.get(process);
                }
            }
        }
        return infos;
    }
}
