package com.pelsavio.tmmssuite.consumer.parentalControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelsavio.host.Fields;
import com.pelsavio.host.Started;
import com.pelsavio.host.Wait;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private static final String BANK = "com.example.bank";

    private Application app;
    private final Map bankEntry = new HashMap();
    private final long since = System.currentTimeMillis() - 10000;
    private long clock = System.currentTimeMillis();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.init(app);
        bankEntry.put("package_name", BANK);
        // The user has granted usage access, which the foreground check needs.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() {
        AppLockManager.getInstance().unlockApp(bankEntry);
        AppLockManager.getInstance().reportLockResult(BANK, 3);
        AppSettings.setAppLockEnabled(false);
        AppSettings.setLockPassword(null);
    }

    /** Brings the package to the front, as the usage stats report it, and lets the watch look. */
    private void bringToFront(String pkg) {
        clock += 1000;
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(since).setLastTimeStamp(clock).setLastTimeUsed(clock).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent nextLockScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && APPLockScreenActivity.class.getName().equals(started.getComponent().getClassName())
                ? started : null;
    }

    @Test
    public void aLockedAppInFrontBringsUpTheLockScreenAndTheRightPinLetsItThrough() {
        // The user sets a PIN and turns app lock on.
        APPLockPincodeActivity setPin = Robolectric.buildActivity(APPLockPincodeActivity.class).setup().get();
        ((EditText) setPin.findViewById(R.id.et_password)).setText("1234");
        ((EditText) setPin.findViewById(R.id.et_password)).setText("1234");
        assertTrue(setPin.isFinishing());
        AppSettings.setAppLockEnabled(true);

        // Tapping the app on the lock page, as GridItemClickListener does (it starts the manager
        // on the running MainService, whose application context is this one).
        AppLockManager.getInstance().start(app);
        AppLockManager.getInstance().lockApp(bankEntry);

        bringToFront(BANK);
        Intent lockIntent = nextLockScreen();
        assertEquals(BANK, lockIntent.getStringExtra("PKG_NAME"));
        APPLockScreenActivity lock = Robolectric.buildActivity(APPLockScreenActivity.class, lockIntent).setup().get();
        bringToFront(app.getPackageName());

        ((EditText) lock.findViewById(R.id.et_password)).setText("1234");
        assertTrue(lock.isFinishing());
        bringToFront(BANK);
        assertNull("the unlocked app is let through", nextLockScreen());

        // Once another app has been in front, the locked app asks again.
        bringToFront("com.android.launcher");
        bringToFront(BANK);
        assertEquals(BANK, nextLockScreen().getStringExtra("PKG_NAME"));
    }

    @Test
    public void appsLockedBeforeARestartAreLockedOnceTheAppIsUp() throws Exception {
        // What the last run left: app lock on, the bank app locked; the new process has no watch yet.
        AppSettings.setAppLockEnabled(true);
        app.getSharedPreferences("SHAREDPREFS_APP_LOCKED", Context.MODE_PRIVATE).edit().putInt(BANK, 1).commit();
        Fields.forget(AppLockManager.class, "instance");

        // The app's start asks for its main service, which the system runs.
        Robolectric.buildService(MainService.class, Started.service(app, MainService.class)).create();
        Wait.until(() -> ServiceLocator.get(AppKeys.INIT_FLAG) != null);

        bringToFront(BANK);
        assertEquals(BANK, nextLockScreen().getStringExtra("PKG_NAME"));
    }

    /** Draws through the dots given by number, 1 (top left) to 9 (bottom right), and lets go. */
    private static void draw(View pad, int... dots) {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cell * (dot % 3 + 0.5f), cell * (dot / 3 + 0.5f), 0));
        }
    }

    @Test
    public void aPatternIsStoredOnceItIsDrawnAgainTheSame() throws Exception {
        APPLockPatternActivity screen = Robolectric.buildActivity(APPLockPatternActivity.class).setup().visible().get();
        View pad = screen.findViewById(R.id.pattern_view);
        View ok = screen.findViewById(R.id.bt_ok);

        draw(pad, 1, 2, 3, 6);
        draw(pad, 1, 4, 7, 8);
        assertFalse("another pattern does not confirm it", ok.isEnabled());
        Wait.untilLooping(pad::isEnabled);
        draw(pad, 1, 2, 3, 6);
        ok.performClick();

        assertTrue(screen.isFinishing());
        assertEquals("1236", AppSettings.getSavedLockSetting());
    }
}
