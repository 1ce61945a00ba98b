package com.pelsavio.appmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.pelsavio.appmanager.model.ApkInfo;
import com.pelsavio.appmanager.model.AppInfo;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestLicense.full(app);
    }

    @After
    public void tearDown() {
        TestLicense.reset(app);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private PackageInfo installApp(String packageName, int flags, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    private static List<String> packages(ExpandableListAdapter adapter, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            names.add(((AppInfo) adapter.getChild(group, i)).getPkgName());
        }
        return names;
    }

    @Test
    public void apkScanEndsWithoutTooMany() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = Environment.getExternalStorageDirectory();
        downloads.mkdirs();
        for (String name : new String[] { "game.apk", "notes.apk", "radio.apk" }) {
            try (FileOutputStream out = new FileOutputStream(new File(downloads, name))) {
                out.write(new byte[] { 'P', 'K' });
            }
        }
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent(app, AppManagerActivity.class).putExtra("tab_tag", 1)).setup().get();
        View apkPage = (View) manager.findViewById(R.id.tv_status).getParent();
        await(() -> apkPage.findViewById(R.id.progressbar_scan).getVisibility() == View.GONE);

        assertEquals(View.GONE, apkPage.findViewById(R.id.progressbar_scan).getVisibility());
        assertEquals("", ((TextView) manager.findViewById(R.id.tv_too_many_apks)).getText().toString());
        ExpandableListAdapter list = ((ExpandableListView) manager.findViewById(R.id.listview_apk)).getExpandableListAdapter();
        List<String> found = new ArrayList<>();
        for (int group = 0; group < list.getGroupCount(); group++) {
            for (int i = 0; i < list.getChildrenCount(group); i++) {
                found.add(((ApkInfo) list.getChild(group, i)).getAppName());
            }
        }
        Collections.sort(found);
        assertEquals(Arrays.asList("game", "notes", "radio"), found);
    }

    @Test
    public void dateOrderFollowsInstallTime() throws Exception {
        installApp("com.example.alpha", 0, 3000L);
        installApp("com.example.beta", 0, 1000L);
        installApp("com.example.gamma", 0, 2000L);
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ExpandableListAdapter list = ((ExpandableListView) manager.findViewById(R.id.listview_uninstall)).getExpandableListAdapter();
        await(() -> list.getGroupCount() > 0 && list.getChildrenCount(0) == 3);

        manager.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new ActionMenuItem(manager, 0, R.id.menu_sort_by_date, 0, 0, "Date"));

        assertEquals(Arrays.asList("com.example.beta", "com.example.gamma", "com.example.alpha"), packages(list, 0));
    }

    @Test
    public void preInstalledAppsAreListed() throws Exception {
        // What every device has: the platform package, whose key signs the core system apps, and a
        // home app; beside them a system app from the vendor, signed with its own key.
        PackageInfo platform = installApp("android", ApplicationInfo.FLAG_SYSTEM, 0L);
        platform.signatures = new Signature[] { new Signature(new byte[] { 1 }) };
        shadowOf(app.getPackageManager()).installPackage(platform);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName launcher = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home);
        PackageInfo music = installApp("com.example.music", ApplicationInfo.FLAG_SYSTEM, 0L);
        music.signatures = new Signature[] { new Signature(new byte[] { 2 }) };
        shadowOf(app.getPackageManager()).installPackage(music);
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo("com.example.music", 4242,
                new String[] { "com.example.music" });
        running.uid = 10050;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(running));

        PreInstalledAppsActivity preInstalled = Robolectric.buildActivity(PreInstalledAppsActivity.class).setup().get();
        ExpandableListAdapter list = ((ExpandableListView) preInstalled.findViewById(R.id.listview_pre_installed)).getExpandableListAdapter();
        await(() -> preInstalled.findViewById(R.id.progressbar_scan).getVisibility() == View.GONE);

        List<String> listed = new ArrayList<>();
        for (int group = 0; group < list.getGroupCount(); group++) {
            listed.addAll(packages(list, group));
        }
        assertEquals(Arrays.asList("com.example.music"), listed);
    }
}
