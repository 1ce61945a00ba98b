package com.pelsavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.scanner.ScanningActivity;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.update.UpdateConfig;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test code only: installs other apps on the host, as a user would (with a signing certificate, or
 * with a made package file holding a text), and starts the app and its scans as the tests need.
 */
public final class TestApps {

    /** The anti-virus test string (EICAR). */
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private TestApps() {
    }

    /**
     * Installs an app with a label and a signing certificate when given. Its package file path
     * differs for each certificate, as a new build's does.
     */
    public static void install(Context context, String packageName, String label, Signature signature) {
        PackageInfo info = info(packageName, label,
                "/data/app/" + packageName + "-" + (signature == null ? 0 : signature.hashCode()) + "/base.apk");
        info.versionCode = 3;
        if (signature != null) {
            info.signatures = new Signature[] {signature};
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Installs an app whose package file is a made APK holding this text. */
    public static void installApk(Context context, String packageName, String label, String text) throws IOException {
        PackageInfo info = info(packageName, label, makeApk(context, packageName, text).getAbsolutePath());
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static PackageInfo info(String packageName, String label, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = sourceDir;
        return info;
    }

    /** Makes an APK file (a zip) whose one entry, stored as it is, holds this text. */
    public static File makeApk(Context context, String name, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
        ZipEntry entry = new ZipEntry("assets/data.txt");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setCrc(crc.getValue());
        File apk = new File(context.getCacheDir(), name + ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(entry);
            out.write(data);
        }
        return apk;
    }

    /**
     * Starts the main service as the app does and waits for its init tasks: the update files are
     * deployed, the engine has loaded its pattern and real-time scanning listens. The update path
     * is this run's (its default is fixed when the first test of the JVM loads UpdateConfig).
     */
    public static void startMainService(Application app) throws Exception {
        ServiceLocator.put(UpdateConfig.updatePathKey, Utils.getAppDir(app) + "Library");
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        Wait.until(() -> ServiceLocator.get(AppKeys.INIT_FLAG) != null);
    }

    /** Runs a scan of these kinds from the scanning screen, as the app's scan buttons do, to its end. */
    public static boolean scan(int flags) throws Exception {
        ScanningActivity.setScanFlags(flags);
        Robolectric.buildActivity(ScanningActivity.class).setup();
        return Wait.until(() -> !ScanAgent.isScanRunning());
    }
}
