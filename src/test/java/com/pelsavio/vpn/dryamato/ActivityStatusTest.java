package com.pelsavio.vpn.dryamato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** The VPN app monitor's look at the app in front, as usage stats report it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStatusTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theForegroundAppIsTheOneInFrontNotThisApp() {
        // The task list is empty: from API 21 on it shows only this app's own tasks, and it has none.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.android.vending")
                        .setFirstTimeStamp(now - 10000).setLastTimeStamp(now).setLastTimeUsed(now).build());

        assertEquals("com.android.vending", ActivityStatus.getCurrentForegroundApp(app));
    }
}
