package com.pelsavio.optimizer;

import android.content.Context;

import com.pelsavio.host.Fields;
import com.pelsavio.optimizer.core.OptimizerManager;
import com.pelsavio.optimizer.core.util.OptimizerState;
import com.pelsavio.optimizer.model.BatteryModelImp;
import com.pelsavio.optimizer.settings.AutoSaverSettings;
import com.pelsavio.optimizer.smartscreen.business.SmartScreenController;
import com.pelsavio.optimizer.smartscreen.settings.SmartScreenSettings;
import com.pelsavio.optimizer.smartwifi.business.SmartWifiController;
import com.pelsavio.optimizer.smartwifi.settings.SmartWifiSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Test code only. The optimizer's singletons keep the context they were made with and would
 * outlive the test that made them. release() ends this test's battery model the way the app does
 * (finalize: it unbinds and stops the smart savers) and forgets the singletons, also those an
 * earlier test left with its own, finished context.
 */
public final class TestOptimizer {

    /**
     * Every model released here stays referenced: the JVM would otherwise run its finalize at some
     * later moment, and that stops the smart savers of whatever test is running then.
     */
    private static final List<Object> released = new ArrayList<>();

    private TestOptimizer() {
    }

    public static void release(Context context) throws Exception {
        Field model = BatteryModelImp.class.getDeclaredField("instance");
        model.setAccessible(true);
        Object battery = model.get(null);
        if (battery != null) {
            released.add(battery);
        }
        if (battery != null && Fields.read(battery, "context") == context) {
            Method finalize = BatteryModelImp.class.getDeclaredMethod("finalize");
            finalize.setAccessible(true);
            finalize.invoke(battery);
        }
        for (Class<?> type : new Class<?>[] { BatteryModelImp.class, OptimizerManager.class, SmartWifiController.class,
                SmartScreenController.class, SmartWifiSettings.class, SmartScreenSettings.class, AutoSaverSettings.class,
                OptimizerState.class }) {
            Fields.forget(type, "instance");
        }
    }
}
