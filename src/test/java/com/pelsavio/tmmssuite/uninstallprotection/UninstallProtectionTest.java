package com.pelsavio.tmmssuite.uninstallprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.deviceadmin.AdminManager;
import com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver;
import com.pelsavio.tmmssuite.license.TestLicense;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UninstallProtectionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithPermissions() {
        TestLicense.signedIn(app);
        ShadowSettings.setCanDrawOverlays(true);
        UninstallProtectionState.setState(0);
    }

    @After
    public void reset() {
        TestLicense.reset(app);
        UninstallProtectionState.setState(0);
    }

    /** Drags the switch's thumb to one end and lets go. */
    private static void slide(View switcher, boolean on) {
        long now = SystemClock.uptimeMillis();
        float x = on ? switcher.getWidth() : 0;
        switcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    private static void resume(ActivityController<UninstallProtectionActivity> screen) {
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void uninstallProtectionTurnsOnAndOffFromItsScreen() {
        ActivityController<UninstallProtectionActivity> screen =
                Robolectric.buildActivity(UninstallProtectionActivity.class).setup().visible();
        UninstallProtectionActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.upSwitcher.isOn());

        // On: the system asks to activate the app's device admin, and the user agrees.
        slide(activity.upSwitcher, true);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, TMMSDeviceAdminReceiver.class));
        resume(screen);
        assertTrue(activity.upSwitcher.isOn());
        assertTrue(AppSettings.isRemoteWipeEnabled());

        // Off: the password is asked for before the admin is removed.
        slide(activity.upSwitcher, false);
        Intent check = shadowOf(app).getNextStartedActivity();
        PasswordCheckActivity password = Robolectric.buildActivity(PasswordCheckActivity.class, check).setup().get();
        ((EditText) password.findViewById(R.id.password_chk_edit)).setText(TestLicense.PASSWORD);
        password.findViewById(R.id.password_chk_ok).performClick();
        assertTrue(password.isFinishing());
        shadowOf(activity).receiveResult(check, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        resume(screen);

        assertFalse(AdminManager.isAdminActive(app));
        assertFalse(activity.upSwitcher.isOn());
        assertFalse(AppSettings.isRemoteWipeEnabled());
    }
}
