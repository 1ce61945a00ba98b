package com.pelsavio.tmmssuite.wtp.browseroper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelsavio.host.SavedSettings;
import com.pelsavio.host.Wait;
import com.pelsavio.stubserver.WrsServer;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.license.TestLicense;
import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryChecker;
import com.pelsavio.tmmssuite.wtp.client.WtpUrlDBHelper;
import com.pelsavio.tmmssuite.wtp.db.WebTrafficDao;
import com.pelsavio.tmmssuite.wtp.manager.TestWtp;
import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web threat protection as the app runs it: MainService starts it, a browser's address bar reaches
 * it through WTPService, URLs are rated by the rating stand-in where wrs_url points, and a blocked
 * one opens the block page at wrs_block_page and is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class WebProtectionTest {

    private static final String CHROME = "com.android.chrome";

    private final Application app = RuntimeEnvironment.getApplication();
    private SavedSettings savedSettings;
    private WrsServer server;

    @Before
    public void setUp() throws Exception {
        TestWtp.reset();
        server = new WrsServer(Uri.parse(app.getString(R.string.wrs_url)).getEncodedAuthority());
        server.start();
        WtpSettings settings = WtpSettings.getInstance();
        savedSettings = new SavedSettings(settings, WtpSettings.SAFE_SURFING, WtpSettings.WRS_LEVEL,
                WtpSettings.PC_ENABLED, WtpSettings.PC_LEVEL);
        settings.set(WtpSettings.SAFE_SURFING, true);
        settings.set(WtpSettings.WRS_LEVEL, 1);
        settings.set(WtpSettings.PC_ENABLED, false);
        TestLicense.full(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        savedSettings.restore();
        TestLicense.reset(app);
        TestWtp.reset();
    }

    /** The accessibility service as the system finds and connects it. */
    private WTPService connectService() throws Exception {
        ResolveInfo found = app.getPackageManager().resolveService(
                new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, found.serviceInfo.permission);
        WTPService service = Robolectric.buildService(
                Class.forName(found.serviceInfo.name).asSubclass(WTPService.class)).create().get();
        service.onServiceConnected();
        return service;
    }

    /** Chrome's window with the given text in its address bar, as the service is told of it. */
    private static void showAddress(WTPService service, String address) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setClassName("android.widget.FrameLayout");
        root.setPackageName(CHROME);
        root.setBoundsInScreen(new Rect(0, 0, 320, 470));
        AccessibilityNodeInfo bar = AccessibilityNodeInfo.obtain();
        bar.setClassName("android.widget.EditText");
        bar.setPackageName(CHROME);
        bar.setText(address);
        bar.setBoundsInScreen(new Rect(40, 10, 250, 50));
        shadowOf(root).addChild(bar);
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(CHROME);
        service.onAccessibilityEvent(event);
    }

    private boolean rated(String address) {
        Cursor cursor = WtpUrlDBHelper.queryUrl(app, WtpProvider.URI_CACHE_URL, null, "name = ?",
                new String[] { address }, null);
        try {
            return cursor != null && cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String blockPage(Intent intent) {
        return intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("query");
    }

    /** Blocked-URL log rows of safe surfing (type 0 and its list type 2). */
    private int loggedUrls() {
        return WebTrafficDao.getLogCount(app, 0);
    }

    @Test
    public void aDangerousAddressOpensTheBlockPageAndIsLoggedASafeOneIsNot() throws Exception {
        TestWtp.start();
        WTPService service = connectService();

        showAddress(service, "news.test/today");
        Wait.until(() -> rated("news.test/today"));
        assertTrue(rated("news.test/today"));
        assertNull(nextStarted());
        assertEquals(0, loggedUrls());

        showAddress(service, "malware.test/download");
        Intent shown = Wait.forValue(this::nextStarted);
        assertNotNull(shown);
        String page = blockPage(shown);
        assertTrue(page, page.startsWith(app.getString(R.string.wrs_block_page)));
        assertTrue(page, page.contains("Address=malware.test%2Fdownload"));
        assertTrue(page, page.contains("&Rating=" + app.getString(R.string.risk_type_name_3) + "&BlockedType=WRS"));
        assertEquals(1, loggedUrls());
        assertNull(nextStarted());
    }

    @Test
    public void withoutALicenceNothingIsBlockedUntilOneIsStored() throws Exception {
        TestLicense.reset(app);
        HistoryChecker checker = TestWtp.start();

        checker.submitUrl("malware.test/download", CHROME);
        assertFalse(rated("malware.test/download"));
        assertNull(nextStarted());
        assertEquals(0, loggedUrls());

        TestLicense.full(app);
        checker.submitUrl("malware.test/setup", CHROME);
        assertNotNull(nextStarted());
        assertEquals(1, loggedUrls());
    }

    @Test
    public void theApprovedListOverridesARatingAndTheBlockedListNeedsNoServer() throws Exception {
        // Lists saved before the start: protection loads them when it starts.
        ContentValues approved = new ContentValues();
        approved.put("url", "malware.test/*");
        approved.put("name", "approved");
        app.getContentResolver().insert(WtpProvider.URI_WRS_WHITE_LIST, approved);
        ContentValues blocked = new ContentValues();
        blocked.put("url", "news.test/*");
        blocked.put("name", "blocked");
        app.getContentResolver().insert(WtpProvider.URI_WRS_BLACK_LIST, blocked);
        HistoryChecker checker = TestWtp.start();

        checker.submitUrl("malware.test/download", CHROME);
        assertTrue(rated("malware.test/download"));
        assertNull(nextStarted());

        // The blocked list needs no rating: the server is gone.
        server.stop();
        checker.submitUrl("news.test/today", CHROME);
        Intent shown = nextStarted();
        assertNotNull(shown);
        assertTrue(blockPage(shown).contains("&Type=" + app.getString(R.string.risk_type_on_blocked_list) + "&BlockedType=WRS"));
        assertEquals(1, loggedUrls());
    }

    @Test
    public void parentalControlsBlockByCategory() throws Exception {
        WtpSettings.getInstance().set(WtpSettings.PC_ENABLED, true);
        WtpSettings.getInstance().set(WtpSettings.PC_LEVEL, 0);
        HistoryChecker checker = TestWtp.start();

        checker.submitUrl("news.test/today", CHROME);
        assertNull(nextStarted());
        checker.submitUrl("adult.test/", CHROME);
        Intent shown = nextStarted();
        assertNotNull(shown);
        assertTrue(blockPage(shown).contains("&Type=" + app.getString(R.string.block_type_name_1) + "&BlockedType=PC"));
        assertEquals(1, WebTrafficDao.getLogCount(app, 1));
    }
}
