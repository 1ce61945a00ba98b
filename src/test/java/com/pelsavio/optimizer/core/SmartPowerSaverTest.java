package com.pelsavio.optimizer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.pelsavio.host.Fields;
import com.pelsavio.optimizer.TestOptimizer;
import com.pelsavio.optimizer.smartscreen.business.SmartScreenController;
import com.pelsavio.optimizer.smartwifi.business.SmartWifiController;
import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class SmartPowerSaverTest {

    private Application app;
    private WifiManager wifi;
    private OptimizerManager optimizer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestOptimizer.release(app);
        TestLicense.full(app);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        optimizer = OptimizerManager.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        TestOptimizer.release(app);
        TestLicense.reset(app);
    }

    @Test
    public void smartWifiTurnsAnIdleWifiOffAndBackOn() throws Exception {
        List<Integer> states = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1));
            }
        }, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // Wi-Fi on and connected to nothing; resumed at once once smart Wi-Fi has turned it off.
        optimizer.setSmartWifiThreshold(0);
        optimizer.setDisableWifiDelay(1);
        // The check is due a minute after smart Wi-Fi started: it runs now.
        ((TimerTask) Fields.read(Fields.read(SmartWifiController.getInstance(app), "checker"), "checkTask")).run();

        for (int i = 0; i < 100 && states.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList(WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_ENABLED), states);
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void smartScreenTurnsWifiOffWhileTheScreenIsOffOnly() throws Exception {
        optimizer.setDisableWifiDelay(Integer.MAX_VALUE);
        optimizer.setAutoSaverEnabled(true);
        Object offPass = Fields.read(SmartScreenController.getInstance(app), "offScheduler");
        assertNull(Fields.read(offPass, "scanTask"));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The off pass is due two minutes after the screen went off: it runs now.
        ((TimerTask) Fields.read(offPass, "scanTask")).run();
        assertFalse(wifi.isWifiEnabled());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
    }
}
