package com.pelsavio.billingsecurity.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.pelsavio.billingsecurity.ui.BillingAlertActivity;
import com.pelsavio.billingsecurity.ui.ScanActivity;
import com.pelsavio.host.Fields;
import com.pelsavio.host.Started;
import com.pelsavio.host.TestApps;
import com.pelsavio.host.Wait;
import com.pelsavio.stubserver.MarsRule;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.mars.MarsDatabase;
import com.pelsavio.tmmssuite.antimalware.settings.SettingsStore;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.license.TestLicense;
import com.pelsavio.tmmssuite.service.ServiceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

/**
 * Pay guard (billing security): MainService starts the monitor; the app in the foreground is
 * checked through MARS (the stand-in's table knows com.example.bank and the SHA-1 of its genuine
 * signing certificate, the bytes 01..05), and the network through the Wi-Fi state.
 */
@RunWith(RobolectricTestRunner.class)
public class PayGuardTest {

    private static final String BANK = "com.example.bank";
    private static final Signature GENUINE = new Signature("0102030405");
    private static final Signature FAKE = new Signature("0a0b0c0d0e");

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final MarsRule mars = new MarsRule();

    @Before
    public void setUp() throws Exception {
        resetMonitor();
    }

    @After
    public void tearDown() throws Exception {
        resetMonitor();
    }

    /**
     * The monitor is a process-wide singleton that keeps the context it was made with (an
     * earlier test's MainService, too) and its records: each test starts and ends without one.
     */
    private void resetMonitor() throws Exception {
        BillingMonitor.getInstance(app).stop();
        Fields.forget(BillingMonitor.class, "instance");
        BillingMonitor.currentResult = null;
        BillingMonitor.networkStatus = null;
        BillingMonitor.alertShown = false;
        MarsDatabase.getInstance(app).getWritableDatabase().delete("billing_app", null, null);
    }

    /** The app that ActivityManager reports in the foreground, as the monitor polls it. */
    private void bringToFront(String packageName) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                packageName, 10100, new String[] {packageName});
        process.uid = 10100;
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(process));
    }

    /** The bank app, signed with this certificate, is opened while the monitor runs. */
    private void openBank(Signature signature) {
        TestApps.install(app, BANK, null, signature);
        startMonitor();
        bringToFront(BANK);
    }

    private void startMonitor() {
        Robolectric.buildService(MainService.class).create();
        assertTrue(BillingMonitor.getInstance(app).isStarted());
    }

    /** Runs the main looper while the monitor's threads work; returns the alert, if one starts. */
    private Intent waitForAlert() throws InterruptedException {
        Intent[] alert = new Intent[1];
        Wait.untilLooping(Duration.ofMillis(500), () -> (alert[0] = Started.activity(app, BillingAlertActivity.class)) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return alert[0];
    }

    private String alertText(Intent alert) {
        BillingAlertActivity screen = Robolectric.buildActivity(BillingAlertActivity.class, alert).setup().get();
        return ((TextView) screen.findViewById(R.id.txt_des)).getText().toString();
    }

    @Test
    public void aFakePaymentAppInFrontRaisesTheFakeAppAlert() throws Exception {
        openBank(FAKE);

        Intent alert = waitForAlert();
        Bundle result = alert.getBundleExtra("key_result_content");
        assertTrue(result.getBoolean("key_is_fake_app"));
        assertEquals("https://play.google.com/store/apps/details?id=" + BANK, result.getString("key_ori_url"));
        assertEquals(app.getString(R.string.fake_app_found), alertText(alert));
    }

    @Test
    public void theGenuinePaymentAppIsGoodToGo() throws Exception {
        openBank(GENUINE);

        assertNull(waitForAlert());
        assertEquals(app.getString(R.string.billing_good_to_go), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGenuineAppThatReplacedAFakeOneGivesNoFakeAppAlert() throws Exception {
        openBank(FAKE);
        assertTrue(waitForAlert().getBundleExtra("key_result_content").getBoolean("key_is_fake_app"));

        // The alert sends the user to the store, which replaces the fake app by the genuine one; the
        // system's broadcasts for a replaced package follow (Robolectric's package manager sends
        // none). Real-time scan listens for them once the service's init thread has run.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BANK));
        assertTrue(Wait.until(() -> shadowOf(app).hasReceiverForIntent(added)));
        bringToFront("com.android.vending");
        assertTrue(Wait.untilLooping(() -> "com.android.vending".equals(BillingMonitor.getInstance(app).lastPkg)));
        TestApps.install(app, BANK, null, GENUINE);
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED}) {
            app.sendBroadcast(new Intent(action, added.getData()).putExtra(Intent.EXTRA_REPLACING, true));
        }
        bringToFront(BANK);

        // An app on record as a payment app opens behind the scan screen; the user leaves it once
        // MARS has answered.
        Intent scan = Wait.forValueLooping(() -> Started.activity(app, ScanActivity.class));
        assertTrue(Wait.untilLooping(() -> BillingMonitor.currentResult.isOri != -1));
        Robolectric.buildActivity(ScanActivity.class, scan).setup().pause().stop().destroy();
        assertNull(waitForAlert());
        assertEquals(app.getString(R.string.billing_good_to_go), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningAnOpenWifiWhileAPaymentAppIsOpenRaisesTheUnsafeNetworkAlert() throws Exception {
        openBank(GENUINE);
        assertNull(waitForAlert());

        WifiConfiguration open = new WifiConfiguration();
        open.SSID = "\"CafeFreeWifi\"";
        open.status = WifiConfiguration.Status.CURRENT;
        WifiManager wifi = app.getSystemService(WifiManager.class);
        open.networkId = wifi.addNetwork(open);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(connection);
        ShadowToast.reset();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        Intent alert = waitForAlert();
        Bundle result = alert.getBundleExtra("key_result_content");
        assertFalse(result.getBoolean("key_is_fake_app"));
        assertFalse(result.getBoolean("key_result_safe"));
        assertEquals(app.getString(R.string.billing_alert_netunsafe_des), alertText(alert));
    }

    @Test
    public void aPaymentAppOpenedOnMobileDataWithWifiOnButNotJoinedChecksTheMobileNetwork() throws Exception {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo notJoined = ShadowWifiInfo.newInstance();
        shadowOf(notJoined).setSupplicantState(SupplicantState.DISCONNECTED);
        shadowOf(wifi).setConnectionInfo(notJoined);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier");
        openBank(GENUINE);

        assertNull(waitForAlert());
        assertFalse(BillingMonitor.networkStatus.isWiFi);
        assertEquals("Carrier", BillingMonitor.networkStatus.wirelessName);
    }

    @Test
    public void aNetworkChangeAfterPayGuardWasTurnedOffDoesNotCrash() throws Exception {
        TestApps.install(app, BANK, null, GENUINE);
        startMonitor();
        SettingsStore.getInstance().set(SettingsStore.THREAT_RTS_ENABLED, false);
        try {
            bringToFront(BANK);
            Wait.untilLooping(Duration.ofMillis(500), () -> !BillingMonitor.getInstance(app).isStarted());
            assertFalse(BillingMonitor.getInstance(app).isStarted());
            BillingMonitor.networkStatus = null;

            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(BillingMonitor.networkStatus);
        } finally {
            SettingsStore.getInstance().set(SettingsStore.THREAT_RTS_ENABLED, true);
        }
    }

    @Test
    public void aLicenceStoredWhileTheAppRunsTurnsPayGuardOn() throws Exception {
        TestLicense.reset(app);
        Robolectric.buildService(MainService.class).create();
        assertFalse(BillingMonitor.getInstance(app).isStarted());
        try {
            TestLicense.full(app);
            // The licence result's broadcast, as GetLicenseRequest sends it.
            ServiceUtil.onPremiumServiceStatusChange(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(BillingMonitor.getInstance(app).isStarted());
        } finally {
            TestLicense.reset(app);
        }
    }
}
