package com.pelsavio.vpn.dryamato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;

/** The VPN app monitor's look at the app in front, as usage stats report it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStatusTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theForegroundAppIsTheOneInFrontNotThisApp() {
        // This app's own task, which is all that the task list shows from API 21 on.
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        own.topActivity = own.baseActivity = new ComponentName(app, "Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(own));
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.android.vending")
                        .setFirstTimeStamp(now - 10000).setLastTimeStamp(now).setLastTimeUsed(now).build());

        assertEquals("com.android.vending", ActivityStatus.getCurrentForegroundApp(app));
    }
}
