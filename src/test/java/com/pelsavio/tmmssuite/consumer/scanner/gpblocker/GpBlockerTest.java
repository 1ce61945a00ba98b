package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.pelsavio.host.Started;
import com.pelsavio.host.Wait;
import com.pelsavio.stubserver.MarsRule;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.ScanLogDb;
import com.pelsavio.tmmssuite.gpblocker.PlugTmmsJni;
import com.pelsavio.vpn.common.VpnSqliteAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Google Play blocker: the VPN's download inspector (PlugTmmsJni, called from the tunnel's
 * native side, played here by the test) asks GpBlockerService, which asks MARS; a download that
 * MARS names a threat is held until the user answers the alert.
 */
@RunWith(RobolectricTestRunner.class)
public class GpBlockerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final MarsRule mars = new MarsRule();

    @Before
    public void setUp() throws Exception {
        VpnSqliteAdapter.getInstance(app).setProductEnable(app.getPackageName(), true, false);
        PlugTmmsJni.enablePlug(app);
    }

    @After
    public void tearDown() {
        PlugTmmsJni.disablePlug();
        VpnSqliteAdapter.getInstance(app).setProductEnable(app.getPackageName(), false, false);
    }

    @Test
    public void aListedDownloadIsBlockedWhenTheUserAborts() throws Exception {
        AtomicInteger verdict = new AtomicInteger();
        Thread inspector = new Thread(() -> verdict.set(PlugTmmsJni.inspectUrl("play.googleapis.com",
                "/market/download/Download/com.example.ransomlocker/3?fd=1", "127.0.0.1")));
        inspector.start();

        Intent alert = Wait.forValueLooping(() -> Started.activity(app,
                next -> "com.pelsavio.tmmssuite.action.GP_SCAN_MALWARE".equals(next.getAction())));
        assertEquals("com.example.ransomlocker",
                alert.getStringExtra("com.pelsavio.tmmssuite.extra.GP_SCAN_PACKAGE_NAME"));

        Robolectric.buildActivity(GpBlockerActivity.class, alert).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_abort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        inspector.join(10000);

        assertEquals(PlugTmmsJni.ACTION_BLOCK, verdict.get());
        try (Cursor log = ScanLogDb.queryAll(app)) {
            assertTrue(log.moveToFirst());
            assertEquals("Ransom_Locker.A | GooglePlay: com.example.ransomlocker",
                    log.getString(log.getColumnIndex("result")));
        }
    }
}
