package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.host.TestApps;
import com.pelsavio.stubserver.MarsServer;
import com.pelsavio.stubserver.ServerRule;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.AntiMalwareDb;
import com.pelsavio.tmmssuite.consumer.scanner.ScanResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The result screen of a privacy scan (no licence: the advice rows' view), rated by the MARS
 * stand-in's table: the old browser is highly vulnerable and an update mends it, the notes app
 * has a medium vulnerability.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanningResultActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final ServerRule<MarsServer> mars = new ServerRule<>(MarsServer::new);

    @Before
    public void setUp() {
        TestApps.install(app, "com.example.oldbrowser", "Old Browser", null);
        TestApps.install(app, "com.example.notes", "Notes", null);
    }

    @After
    public void tearDown() {
        AntiMalwareDb.getInstance(app).getWritableDatabase().delete(AntiMalwareDb.TABLE_APPROVED, null, null);
    }

    /** Runs a privacy scan from the scanning screen; returns the result screen it opens. */
    private Activity scan() throws Exception {
        assertTrue(TestApps.scan(2));
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ScanResultActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row is shown, with the count of its apps. */
    private static View row(Activity result, int row, int count, String text) {
        assertTrue(result.findViewById(row).isShown());
        assertEquals(text, ((TextView) result.findViewById(count)).getText().toString());
        return result.findViewById(row);
    }

    @Test
    public void aScanFindingVulnerableAppsShowsTheAdviceRowsThatOpenTheirScreens() throws Exception {
        Activity result = scan();

        row(result, R.id.ll_advice_uninstall, R.id.tv_advice_uninstall_number,
                app.getString(R.string.risk_need_manage_singular, 1)).performClick();
        assertEquals(AdviceUninstallResult.class.getName(), next(result).getComponent().getClassName());

        row(result, R.id.ll_update_uninstall, R.id.tv_update_uninstall_number,
                app.getString(R.string.risk_update_singular, 1)).performClick();
        Intent updates = next(result);
        assertEquals(UpdateAppResult.class.getName(), updates.getComponent().getClassName());
        ArrayList<VirusAppInfo> apps = updates.getParcelableArrayListExtra("Update App");
        assertEquals("com.example.oldbrowser", apps.get(0).getPackageName());
        assertEquals(1, apps.size());
    }

    @Test
    public void anAppApprovedFromItsDetailScreenIsLeftOutOfLaterScans() throws Exception {
        scan().findViewById(R.id.ll_advice_uninstall).performClick();
        Activity advice = Robolectric.buildActivity(AdviceUninstallResult.class).setup().get();
        shadowOf((ListView) advice.findViewById(R.id.listview_uninstall)).performItemClick(0);
        Activity detail = Robolectric.buildActivity(AppScanDetailActivity.class, next(advice)).setup().get();
        Button approve = (Button) detail.findViewById(R.id.threat_action_approve);
        assertTrue(approve.isShown());
        assertEquals(app.getString(R.string.approve), approve.getText().toString());
        approve.performClick();
        assertTrue(detail.isFinishing());

        assertFalse(scan().findViewById(R.id.ll_advice_uninstall).isShown());
    }

    @Test
    public void anAppApprovedFromTheAdviceListIsLeftOutOfLaterScans() throws Exception {
        scan().findViewById(R.id.ll_advice_uninstall).performClick();
        Activity advice = Robolectric.buildActivity(AdviceUninstallResult.class).setup().get();
        advice.findViewById(R.id.checkbox_select_all_apks).performClick();
        advice.findViewById(R.id.advice_approve).performClick();

        Activity result = scan();
        assertFalse(result.findViewById(R.id.ll_advice_uninstall).isShown());
        row(result, R.id.ll_update_uninstall, R.id.tv_update_uninstall_number,
                app.getString(R.string.risk_update_singular, 1));
    }

    @Test
    public void approvingEveryAppOfTheAdviceListClosesIt() throws Exception {
        scan().findViewById(R.id.ll_advice_uninstall).performClick();
        Activity advice = Robolectric.buildActivity(AdviceUninstallResult.class).setup().get();
        advice.findViewById(R.id.checkbox_select_all_apks).performClick();
        advice.findViewById(R.id.advice_approve).performClick();

        assertEquals(0, ((ListView) advice.findViewById(R.id.listview_uninstall)).getAdapter().getCount());
        assertTrue(advice.isFinishing());
    }
}
