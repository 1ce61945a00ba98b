package com.pelsavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

/**
 * Test code only: installs another app on the host, as a user would, with a label and a signing
 * certificate when given. Its package file path differs for each certificate, as a new build's
 * does.
 */
public final class TestApps {

    private TestApps() {
    }

    public static void install(Context context, String packageName, String label, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 3;
        if (signature != null) {
            info.signatures = new Signature[] {signature};
        }
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "-"
                + (signature == null ? 0 : signature.hashCode()) + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
