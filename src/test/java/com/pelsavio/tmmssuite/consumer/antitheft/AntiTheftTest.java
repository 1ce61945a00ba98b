package com.pelsavio.tmmssuite.consumer.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelsavio.host.Fields;
import com.pelsavio.host.Started;
import com.pelsavio.host.Wait;
import com.pelsavio.stubserver.AccountServer;
import com.pelsavio.stubserver.ServerRule;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.antitheft.helper.AntitheftState;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.AntiTheftMain;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.GetLocation;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.consumer.antitheft.utils.LdpUtils;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.featurelocker.receiver.TMMSDeviceAdminReceiver;
import com.pelsavio.tmmssuite.license.TestLicense;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;
import com.pelsavio.tmmssuite.util.SimInfo;
import com.pelsavio.tmmssuite.util.SubscriberIdProvider;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftTest {

    /** The account server, which refuses every request: what the app sends it is what can be seen. */
    @Rule
    public final ServerRule<AccountServer> server =
            new ServerRule<>(app -> new AccountServer(app.getString(R.string.tmms_domain)));

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Anti-theft needs a device with Google services: their framework and account type.
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(gsf);
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        forgetDeviceCaches();
        TestLicense.signedIn(app);
    }

    @After
    public void signOut() throws Exception {
        // With the full licence the started app watches for billing apps on threads of its own;
        // turning that off, as the setting does, ends the watch with the test.
        MainService.setThreatScanEnabled(app, false);
        TestLicense.reset(app);
        WtpSettings.getInstance().set(WtpSettings.KEY_ENABLE_PROTECTION, false);
        ServiceLocator.set(AppKeys.DEVICE_RESTARTED, false);
        forgetDeviceCaches();
    }

    /**
     * These keep what they first learn of the device (the Google services check, the app and
     * phone service) for the process; each test's device is asked afresh.
     */
    private static void forgetDeviceCaches() throws Exception {
        Fields.forget(GoogleAppUtil.class, "cache");
        Fields.forget(AntitheftState.class, "appContext", "jobManager", "sessionHelper");
        Fields.forget(SubscriberIdProvider.class, "telephonyManager", "appContext");
        Fields.forget(SimInfo.class, "s_TM", "s_Context");
        Fields.forget(LdpUtils.class, "mContext", "mNetworkJobManager", "mFeatureStatus");
        Fields.forget(SharedFileControl.class, "s_Context", "mSharedPreferences");
    }

    /** Runs the lock loop's service start as the system would, and opens the screen it starts. */
    private ActivityController<LockScreenActivity> awaitLockScreen() throws InterruptedException {
        Intent service = Wait.forValueLooping(() -> Started.service(app, LockScreenUIService.class));
        assertNotNull("the lock loop starts the lock screen service", service);
        Robolectric.buildService(LockScreenUIService.class, service).create().startCommand(0, 1);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(LockScreenActivity.class, screen).setup();
    }

    private void typeAndUnlock(LockScreenActivity lock, String password) {
        ((EditText) lock.findViewById(R.id.password)).setText(password);
        lock.findViewById(R.id.unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLocalLockBroadcastLocksAndOnlyTheRightPasswordUnlocks() throws Exception {
        app.sendBroadcast(new Intent("com.pelsavio.tmmssuite.LOCK").addCategory(app.getPackageName()));
        LockScreenActivity lock = awaitLockScreen().get();
        assertTrue(LockScreenUIService.isLocked());

        typeAndUnlock(lock, "wrong");
        assertFalse(lock.isFinishing());
        assertTrue(LockScreenUIService.isLocked());

        typeAndUnlock(lock, TestLicense.PASSWORD);
        assertTrue(lock.isFinishing());
        assertFalse(LockScreenUIService.isLocked());
    }

    /** Google's push service answers the registration that the app asks of it. */
    private void pushServiceRegisters() {
        app.sendBroadcast(new Intent(ServiceConfig.C2DM_REGISTRATION_CALLBACK_INTENT).addCategory(app.getPackageName())
                .putExtra("registration_id", "push-registration-id"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void startTheApp() throws InterruptedException {
        Robolectric.buildService(MainService.class).create();
        Wait.until(() -> ServiceLocator.get(AppKeys.INIT_FLAG) != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSimSwapLocksUntilTheOwnersSimIsBack() throws Exception {
        pushServiceRegisters();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSubscriberId("310260000000001");
        // The owner turns SIM lock on, as the protection page does: the SIM in use is the owner's.
        AppPreferences.init(app);
        AppPreferences.setSimWatch(true);
        SubscriberIdProvider.saveSubscriberId(app, false, SubscriberIdProvider.getSubscriberId(app));
        startTheApp();

        shadowOf(phone).setSubscriberId("310260000000999");
        ServiceState newSim = new ServiceState();
        newSim.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(phone).setServiceState(newSim);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        awaitLockScreen();
        assertTrue(AppPreferences.isLocked());
        assertTrue(AppPreferences.isLockSim());

        shadowOf(phone).setSubscriberId("310260000000001");
        Wait.untilLooping(() -> !AppPreferences.isLocked());
        assertFalse(AppPreferences.isLocked());
    }

    @Test
    public void aWipeLeftPendingRunsWhenTheAppStartsAgain() throws Exception {
        AppPreferences.init(app);
        AppPreferences.setNeedWipe(true);
        File note = new File(app.getFilesDir(), "note.txt");
        assertTrue(note.createNewFile());

        startTheApp();
        Wait.untilLooping(() -> !note.exists());
        assertFalse(note.exists());
    }

    @Test
    public void disablingTheAdminUnderProtectionLocksUntilTheRightPassword() throws Exception {
        WtpSettings.getInstance().set(WtpSettings.KEY_ENABLE_PROTECTION, true);
        ComponentName admin = new ComponentName(app, TMMSDeviceAdminReceiver.class);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);

        // The system asks the admin before removing it; the user goes on and it is removed.
        app.sendOrderedBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)
                .setComponent(admin), null);
        dpm.removeActiveAdmin(admin);

        LockScreenActivity lock = awaitLockScreen().get();
        typeAndUnlock(lock, TestLicense.PASSWORD);
        assertTrue(lock.isFinishing());
        assertFalse(LockScreenUIService.isLocked());
        // Unlocking a lock from an uninstall attempt drops the protection.
        assertFalse((Boolean) WtpSettings.getInstance().get(WtpSettings.KEY_ENABLE_PROTECTION));
    }

    /** Runs the network jobs that the app asks its job service for, until the server has a request. */
    private String awaitRequest(String path, String part) throws InterruptedException {
        ServiceController<NetworkCommunicationService> jobs =
                Robolectric.buildService(NetworkCommunicationService.class).create();
        return Wait.forValueLooping(() -> {
            for (Intent job; (job = Started.service(app, NetworkCommunicationService.class)) != null; ) {
                jobs.withIntent(job).startCommand(0, 1);
            }
            return server.server().asked().stream()
                    .filter(asked -> asked.contains(path) && asked.contains(part)).findFirst().orElse(null);
        });
    }

    @Test
    public void thePushRegistrationIsKeptAndAntiTheftStopsAskingForIt() {
        Robolectric.buildActivity(AntiTheftMain.class).setup();
        assertEquals("asks to register", 1, ShadowDialog.getShownDialogs().size());

        pushServiceRegisters();
        assertFalse(NetworkJobManager.getInstance(app).isNeedToRegisterGCM());
        Robolectric.buildActivity(AntiTheftMain.class).setup();
        assertEquals("asks no more", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aRebootUploadsTheLocationOnceTheUploadIsDue() throws Exception {
        pushServiceRegisters();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GetLocation.PHONE_RESTART_UPLOAD_DELAY));
        assertNotNull("the reboot's location report", awaitRequest("UpdateLocation", "\"ED005\""));
    }

    @Test
    public void aPushMessageFetchesTheCommandOfItsTransaction() throws Exception {
        pushServiceRegisters();
        app.sendBroadcast(new Intent(ServiceConfig.C2DM_MESSAGE_CALLBACK_INTENT).addCategory(app.getPackageName())
                .putExtra(ServiceConfig.C2DM_DATA_KEY, "push-42"));
        assertNotNull("the command's fetch", awaitRequest("ConfirmCommand", "\"push-42\""));
    }

    @Test
    public void theRemoteWipePageSwitchesBetweenPartialAndFullWipe() {
        AntiTheftMain main = Robolectric.buildActivity(AntiTheftMain.class).setup().get();
        ((ViewPager) main.findViewById(R.id.antitheft_setting_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.ly_partial_wipe).performClick();
        assertTrue(DataCleaner.isPartialWipe(app));
        main.findViewById(R.id.cb_partial_wipe).performClick();
        assertTrue(((CheckBox) main.findViewById(R.id.cb_partial_wipe)).isChecked());

        main.findViewById(R.id.ly_full_wipe).performClick();
        assertFalse(DataCleaner.isPartialWipe(app));
        assertFalse(((CheckBox) main.findViewById(R.id.cb_partial_wipe)).isChecked());
    }
}
