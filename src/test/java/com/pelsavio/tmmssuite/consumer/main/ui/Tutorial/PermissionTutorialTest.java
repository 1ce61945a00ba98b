package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.preference.Preference;
import android.provider.Settings;

import com.pelsavio.host.Started;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The type-1 tutorial (accessibility) is opened from the main screen's banner: MainScreenTest. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTutorialTest {

    @Test
    public void sendingTheLogWithTheStoragePermissionRefusedOpensTheAppInfoPageThroughTheTutorial() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference sendLog = settings.findPreference("send_log_preference");
        // The first tap asks for the permission, which stays refused; the next one opens the tutorial.
        sendLog.getOnPreferenceClickListener().onPreferenceClick(sendLog);
        sendLog.getOnPreferenceClickListener().onPreferenceClick(sendLog);

        Intent opened = turnOnNow(app, AppInfoFragment.class);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
    }

    @Test
    public void thePermissionAlertsOverlayItemOpensTheOverlaySettingsThroughTheTutorial() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionAlertDialog alert = Robolectric.buildActivity(PermissionAlertDialog.class).setup().get();
        alert.findViewById(R.id.rl_alert_window).performClick();

        Intent opened = turnOnNow(app, DrawOverOffFragment.class);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
    }

    @Test
    public void thePermissionAlertStaysOpenOnUsageAccessWhileOnlyDrawingOverAppsIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        ShadowSettings.setCanDrawOverlays(true);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        try {
            PermissionAlertDialog alert = Robolectric.buildActivity(PermissionAlertDialog.class).setup().get();
            assertFalse(alert.isFinishing());
            assertTrue(alert.findViewById(R.id.rl_usage_access).isClickable());
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
            appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        }
    }

    /** Opens the tutorial that the app started, checks its first page and taps "Turn on now". */
    private static Intent turnOnNow(Application app, Class<?> firstPage) {
        Intent tutorial = Started.activity(app, PermissionTutorialActivity.class);
        PermissionTutorialActivity shown = Robolectric.buildActivity(PermissionTutorialActivity.class, tutorial).setup().get();
        assertEquals(firstPage, shown.getSupportFragmentManager().findFragmentById(R.id.frag_container).getClass());
        shown.findViewById(R.id.go_to_enable).performClick();
        return shadowOf(shown).getNextStartedActivity();
    }
}
