package com.pelsavio.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavio.host.ShadowProcessMemory;
import com.pelsavio.host.TestApps;
import com.pelsavio.optimizer.TestOptimizer;
import com.pelsavio.optimizer.model.BatteryModelImp;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OptimizerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestOptimizer.release(app);
        TestLicense.full(app);
        // The model and its service are up before the battery reports, as in a running app (this
        // host hands a sticky broadcast over inside registerReceiver, a device does it later).
        BatteryModelImp.getInstance(app);
        // The battery as a device reports it: half full, discharging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING).putExtra("plugged", 0));
    }

    @After
    public void tearDown() throws Exception {
        TestOptimizer.release(app);
        TestLicense.reset(app);
    }

    private OptimizerMainEntry open(int tab) {
        return Robolectric.buildActivity(OptimizerMainEntry.class,
                new Intent(app, OptimizerMainEntry.class).putExtra("tab_tag", tab)).setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(OptimizerMainEntry entry, int id) {
        return ((TextView) entry.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryOptimizeEndsBelowAFullBattery() throws Exception {
        OptimizerMainEntry entry = open(0);
        String discharging = app.getString(R.string.battery_status_discharging);
        await(() -> discharging.equals(text(entry, R.id.textview_battery_status)));

        entry.findViewById(R.id.button_battery_optimize).performClick();
        String done = app.getString(R.string.battery_optimized_result);
        await(() -> done.equals(text(entry, R.id.textview_battery_status)));

        assertEquals(done, text(entry, R.id.textview_battery_status));
    }

    @Test
    public void timeLeftIsTheEstimateInHoursAndMinutes() throws Exception {
        OptimizerMainEntry entry = open(0);
        await(() -> BatteryModelImp.getInstance(app).getDischargeTime() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        long seconds = BatteryModelImp.getInstance(app).getDischargeTime();
        assertTrue(seconds > 3600);
        assertEquals(app.getString(R.string.battery_time_left, seconds / 3600, seconds / 60 % 60),
                text(entry, R.id.textview_battery_time));
    }

    @Test
    public void justAPhoneTurnsRadiosAndSyncOffAndBack() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        ContentResolver.setMasterSyncAutomatically(true);
        OptimizerMainEntry entry = open(0);

        entry.findViewById(R.id.switch_just_a_phone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        entry.findViewById(R.id.switch_just_a_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void historyCleanListsAndCleansTheClipboard() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("card 4111 1111 1111 1111");
        OptimizerMainEntry entry = open(2);
        String found = app.getString(R.string.optimizer_history_items, 1);
        await(() -> found.equals(text(entry, R.id.textview_history_status)));
        ListView rows = (ListView) entry.findViewById(R.id.listview_history);
        assertEquals(app.getString(R.string.optimizer_history_cd), ((TextView) rows.getChildAt(1).findViewById(R.id.textView_history_name)).getText().toString());
        assertEquals("1", ((TextView) rows.getChildAt(1).findViewById(R.id.textView_history_num)).getText().toString());

        entry.findViewById(R.id.button_history_clean).performClick();
        String cleaned = app.getString(R.string.optimizer_history_result_all_clean);
        await(() -> cleaned.equals(text(entry, R.id.textview_history_status)));

        assertEquals(cleaned, text(entry, R.id.textview_history_status));
        assertFalse(clipboard.hasText() && clipboard.getText().length() > 0);
    }

    /** Google Play's search history, kept as Play keeps it. */
    public static class PlaySearches extends SearchRecentSuggestionsProvider {
        public PlaySearches() {
            setupSuggestions("com.android.vending.SuggestionsProvider", DATABASE_MODE_QUERIES);
        }
    }

    @Test
    public void historyCountsThePlaySearches() throws Exception {
        ResolveInfo play = new ResolveInfo();
        play.activityInfo = new ActivityInfo();
        play.activityInfo.packageName = "com.android.vending";
        play.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy")), play);
        Robolectric.setupContentProvider(PlaySearches.class, "com.android.vending.SuggestionsProvider");
        for (String query : new String[] { "flashlight", "maps" }) {
            ContentValues search = new ContentValues();
            search.put("display1", query);
            search.put("query", query);
            search.put("date", System.currentTimeMillis());
            app.getContentResolver().insert(Uri.parse("content://com.android.vending.SuggestionsProvider/suggestions"), search);
        }
        OptimizerMainEntry entry = open(2);
        String found = app.getString(R.string.optimizer_history_items, 2);
        await(() -> found.equals(text(entry, R.id.textview_history_status)));

        ListView rows = (ListView) entry.findViewById(R.id.listview_history);
        assertEquals(app.getString(R.string.optimizer_history_gp), ((TextView) rows.getChildAt(2).findViewById(R.id.textView_history_name)).getText().toString());
        assertEquals("2", ((TextView) rows.getChildAt(2).findViewById(R.id.textView_history_num)).getText().toString());
    }

    @Test
    public void memoryTabWithNoOtherProcessEndsAlreadyOptimized() throws Exception {
        OptimizerMainEntry entry = open(1);
        String optimized = app.getString(R.string.memory_already_optimized);
        await(() -> optimized.equals(text(entry, R.id.textview_memory_info)));

        assertEquals(optimized, text(entry, R.id.textview_memory_info));
    }

    @Test
    public void memoryBoostListsRunningAppsWithTheirSizesAndFreesTheirSum() throws Exception {
        int[] kilobytes = { 40960, 20480, 10240 };
        List<RunningAppProcessInfo> running = new ArrayList<>();
        for (int i = 0; i < kilobytes.length; i++) {
            String name = "com.example.app" + i;
            TestApps.install(app, name, "App " + i, null);
            RunningAppProcessInfo process = new RunningAppProcessInfo(name, 4100 + i, new String[] { name });
            process.uid = 10100 + i;
            ShadowProcessMemory.give(process, kilobytes[i]);
            running.add(process);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
        OptimizerMainEntry entry = open(1);
        ListView rows = (ListView) entry.findViewById(R.id.listview_running_process);
        await(() -> entry.findViewById(R.id.button_memory_optimize).isEnabled());
        assertEquals(3, rows.getAdapter().getCount());
        for (int i = 0; i < kilobytes.length; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals("App " + i, ((TextView) row.findViewById(R.id.app_name)).getText().toString());
            assertEquals(Formatter.formatFileSize(app, kilobytes[i] * 1024L),
                    ((TextView) row.findViewById(R.id.memory_size)).getText().toString());
        }

        entry.findViewById(R.id.button_memory_optimize).performClick();
        String optimized = app.getString(R.string.memory_optimized_result);
        await(() -> optimized.equals(text(entry, R.id.textview_memory_info)));

        assertEquals(optimized, text(entry, R.id.textview_memory_info));
        assertEquals(Formatter.formatFileSize(app, 71680 * 1024L),
                text(entry, R.id.textview_memory_release) + " " + text(entry, R.id.textview_memory_unit));
    }
}
