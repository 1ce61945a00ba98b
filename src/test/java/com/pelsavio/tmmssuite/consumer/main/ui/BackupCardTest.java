package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavio.host.Fields;
import com.pelsavio.host.Wait;
import com.pelsavio.mbr.CloudStatsStandIn;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.backupandrestore.ui.DataBackupAndRestoreActivity;
import com.pelsavio.tmmssuite.consumer.backupandrestore.ui.DataBackupAndRestoreMainActivity;
import com.pelsavio.tmmssuite.license.TestLicense;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupCardTest {

    private Application app;

    /** A device with Google services (their framework and account type), which backup needs. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(gsf);
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        // The app's start already asked, before this device had Google services.
        Fields.forget(GoogleAppUtil.class, "cache");
        TestLicense.full(app);
    }

    @After
    public void tearDown() throws Exception {
        TestLicense.reset(app);
        Fields.forget(GoogleAppUtil.class, "cache");
    }

    /** Opens the main screen and waits until its backup card says this. */
    private View openBackupCard(String says) throws InterruptedException {
        TmmsSuiteComMainEntry main = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.feature_card_grid);
        View card = Wait.forValueLooping(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View item = grid.getChildAt(i);
                if (main.getString(R.string.feature_backup_restore).equals(text(item, R.id.tv_feature_name))
                        && says.equals(text(item, R.id.tv_feature_desc))) {
                    return item.findViewById(R.id.ll_feature_card);
                }
            }
            return null;
        });
        assertNotNull("the main screen's backup card says " + says, card);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the main screen opens on its own
        }
        return card;
    }

    /** Taps the card and returns the screen it opens. */
    private Intent tap(View card) throws InterruptedException {
        card.performClick();
        Intent started = Wait.forValueLooping(() -> shadowOf(app).getNextStartedActivity());
        assertNotNull(started);
        return started;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutTheBackupAppTheCardSaysItIsNotInstalled() throws Exception {
        Intent screen = tap(openBackupCard(app.getString(R.string.main_mbr_notinstalled)));
        assertEquals(DataBackupAndRestoreMainActivity.class.getName(), screen.getComponent().getClassName());
        Activity status = Robolectric.buildActivity(DataBackupAndRestoreMainActivity.class, screen).setup().get();
        assertEquals(app.getString(R.string.main_mbr_notinstalled), text(status, R.id.mbr_state_message));
    }

    @Test
    public void withTheBackupAppTheCardCountsItsItemsAndOpensItsDeviceSyncAndStorage() throws Exception {
        CloudStatsStandIn backupApp = new CloudStatsStandIn();
        backupApp.signIn("owner@example.com");
        backupApp.sync("Pixel 8", "2024-05-01 10:00", 1536L * 1024, 5L * 1024 * 1024 * 1024);
        backupApp.setItemCount(0, 42);
        installBackupApp(backupApp);

        Intent screen = tap(openBackupCard(app.getString(R.string.main_mbr_backedup_singular, "1")));
        assertEquals(DataBackupAndRestoreActivity.class.getName(), screen.getComponent().getClassName());
        Activity status = Robolectric.buildActivity(DataBackupAndRestoreActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.mbr_device_name, "Pixel 8"), text(status, R.id.mbr_device_name));
        assertEquals(app.getString(R.string.mbr_last_sync, "2024-05-01 10:00"), text(status, R.id.mbr_last_sync));
        assertEquals(app.getString(R.string.mbr_storage_used, "1.5MB", "5.0GB"), text(status, R.id.mbr_storage_used));
    }

    /** Installs the backup app with its status service, as the package manager would list it. */
    private void installBackupApp(CloudStatsStandIn backupApp) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.pelsavio.backup";
        info.versionName = "1.3.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = "/data/app/com.pelsavio.backup/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName service = new ComponentName(info.packageName, "com.pelsavio.backup.CloudStatsService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("pelsavio.intent.action.GET_MBR_INFO"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, backupApp);
    }
}
