package com.pelsavio.tmmssuite.updateproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.host.TestApps;
import com.pelsavio.host.Wait;
import com.pelsavio.stubserver.UpdateServer;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.update.UpdateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Properties;

/** The product's self-update against the local update server. */
@RunWith(RobolectricTestRunner.class)
public class ProductUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private UpdateServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the update service to its end; returns the result notice it leaves. */
    private Notification runUpdate() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(UpdateProductNotification.RESULT_NOTIFICATION_ID);
        return finishUpdate(Robolectric.buildService(UpdateProductService.class).create().startCommand(0, 1));
    }

    /** Waits for the started update service to end; returns the result notice it leaves. */
    private Notification finishUpdate(ServiceController<UpdateProductService> service) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The update's end stops the service a moment before it posts the result notice.
        assertTrue(Wait.until(() -> shadowOf(service.get()).isStoppedBySelf()
                && shadowOf(manager).getNotification(UpdateProductNotification.RESULT_NOTIFICATION_ID) != null));
        service.destroy();
        return shadowOf(manager).getNotification(UpdateProductNotification.RESULT_NOTIFICATION_ID);
    }

    @Test
    public void theUpdateCheckEndsForTheSameVersionAndForANewerOne() throws Exception {
        TestApps.startMainService(app);
        File data = Files.createTempDirectory("update-server").toFile();
        File item = new File(data, "product/full");
        item.mkdirs();
        File list = new File(item, "list.properties");
        Files.write(list.toPath(), "Version=7.0.1368\nFile=Security-7.0.1368.apk\n".getBytes(StandardCharsets.UTF_8));
        server = new UpdateServer(app.getString(R.string.au_address), data);
        server.start();

        assertEquals(app.getString(R.string.product_update_no_update_needed),
                shadowOf(runUpdate()).getContentText().toString());
        assertNull(UpdateProductService.getApkPath(app));

        Files.write(list.toPath(), "Version=7.1.1400\nFile=Security-7.1.1400.apk\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(item, "Security-7.1.1400.apk").toPath(), "the new package".getBytes(StandardCharsets.UTF_8));
        assertEquals(app.getString(R.string.product_update_product_install_title),
                shadowOf(runUpdate()).getContentTitle().toString());
        assertNotNull(UpdateProductService.getApkPath(app));
    }

    /** Publishes a newer product on the local update server. */
    private void publishNewerProduct() throws Exception {
        File data = Files.createTempDirectory("update-server").toFile();
        File item = new File(data, "product/full");
        item.mkdirs();
        Files.write(new File(item, "list.properties").toPath(),
                "Version=7.1.1400\nFile=Security-7.1.1400.apk\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(item, "Security-7.1.1400.apk").toPath(), "the new package".getBytes(StandardCharsets.UTF_8));
        server = new UpdateServer(app.getString(R.string.au_address), data);
        server.start();
    }

    @Test
    public void theDownloadedPackageHandedToTheInstallerIsNotWritableByOtherApps() throws Exception {
        TestApps.startMainService(app);
        publishNewerProduct();
        Intent install = shadowOf(runUpdate().contentIntent).getSavedIntent();
        Robolectric.buildActivity(InstallProductActivity.class, install).create();

        String path = install.getStringExtra("apk_path");
        assertTrue(new File(path).canRead());
        assertFalse(Files.getPosixFilePermissions(Paths.get(path)).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void aSecondStartDuringAnUpdateLeavesTheServiceRunning() throws Exception {
        TestApps.startMainService(app);
        publishNewerProduct();
        ServiceController<UpdateProductService> service = Robolectric.buildService(UpdateProductService.class)
                .create().startCommand(0, 1);
        service.startCommand(0, 2);
        boolean stoppedBySecondStart = shadowOf(service.get()).isStoppedBySelf();

        finishUpdate(service);
        assertFalse(stoppedBySecondStart);
    }

    @Test
    public void theUpdateTargetIsTheHighestVersionAlsoWhenItHasMoreDigits() throws Exception {
        File destination = Files.createTempDirectory("product").toFile();
        Files.write(new File(destination, "Security-7.9.1400.apk").toPath(), "older".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(destination, "Security-7.10.1500.apk").toPath(), "newer".getBytes(StandardCharsets.UTF_8));
        Properties product = new Properties();
        product.setProperty("Destination", destination.getPath());
        product.setProperty("Filename", "\\.apk$");

        assertEquals("Security-7.10.1500.apk", UpdateUtils.findLatestFile(product).getName());
    }
}
