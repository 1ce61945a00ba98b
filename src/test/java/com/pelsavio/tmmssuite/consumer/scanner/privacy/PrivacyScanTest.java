package com.pelsavio.tmmssuite.consumer.scanner.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.host.TestApps;
import com.pelsavio.stubserver.MarsRule;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.db.AntiMalwareDb;
import com.pelsavio.tmmssuite.antimalware.db.LeakInfoDb;
import com.pelsavio.tmmssuite.antimalware.privacy.PrivacyVulDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy scan over the installed apps, rated by the MARS stand-in's table: the flashlight
 * leaks contacts, location and the device id at high risk; the weather app leaks the location
 * without a risk rating.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final MarsRule mars = new MarsRule();

    @Before
    public void setUp() throws Exception {
        TestApps.install(app, "com.example.flashlight", "Flashlight", null);
        TestApps.install(app, "com.example.weather", "Weather", null);
    }

    @After
    public void tearDown() {
        for (String table : new String[] {AntiMalwareDb.TABLE_APPROVED, AntiMalwareDb.TABLE_PRIVACY_HISTORY,
                AntiMalwareDb.TABLE_PRIVACY_VUL, AntiMalwareDb.TABLE_LEAK_INFO}) {
            AntiMalwareDb.getInstance(app).getWritableDatabase().delete(table, null, null);
        }
    }

    /** Runs a privacy scan from the scanning screen, as the privacy scanner's button does. */
    private void scan() throws Exception {
        assertTrue(TestApps.scan(2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the privacy scanner's list and taps its first (newest) row. */
    private PrivacyAppDetailActivity openFirstFinding() {
        PrivacyScannerMainActivity list = Robolectric.buildActivity(PrivacyScannerMainActivity.class).setup().get();
        ListView rows = list.getListView();
        Cursor first = (Cursor) rows.getAdapter().getItem(0);
        assertEquals("Flashlight", first.getString(first.getColumnIndex("AppName")));
        shadowOf(rows).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(PrivacyAppDetailActivity.class, detail).setup().get();
    }

    @Test
    public void aPrivacyScanWritesItsRows() throws Exception {
        scan();

        PrivacyAppDetailActivity detail = openFirstFinding();
        assertEquals(app.getString(R.string.privacy_rating_high),
                ((TextView) detail.findViewById(R.id.privacy_rating_detail)).getText().toString());
        assertEquals(3, detail.getListAdapter().getCount());
        assertEquals(1, PrivacyVulDb.getInstance(app).count());
        try (Cursor leaks = LeakInfoDb.getInstance(app).query()) {
            assertTrue(leaks.moveToFirst());
            assertEquals("com.example.weather", leaks.getString(leaks.getColumnIndex("PackageName")));
            assertEquals(1, leaks.getCount());
        }
    }

    @Test
    public void anAppApprovedFromItsDetailsIsNotReportedAgain() throws Exception {
        scan();
        PrivacyAppDetailActivity detail = openFirstFinding();
        detail.findViewById(R.id.privacy_action_approve).performClick();
        assertTrue(detail.isFinishing());

        scan();
        assertEquals(0, PrivacyVulDb.getInstance(app).count());
    }
}
