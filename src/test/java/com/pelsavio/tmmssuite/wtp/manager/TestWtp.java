package com.pelsavio.tmmssuite.wtp.manager;

import android.os.HandlerThread;

import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryChecker;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Test code only. Web threat protection starts once per process (WtpManager, HistoryChecker), and
 * the tests share one JVM: start() runs it in this test's application the way the app does, and
 * reset() forgets it again, so that the next start loads its lists and registers its receiver anew.
 */
public final class TestWtp {

    private TestWtp() {
    }

    /** Starts MainService and waits until its init tasks have started web threat protection. */
    public static HistoryChecker start() throws Exception {
        Robolectric.buildService(MainService.class).create();
        for (int i = 0; i < 200 && HistoryChecker.getCurrentInstance() == null; i++) {
            Thread.sleep(50);
        }
        return HistoryChecker.getCurrentInstance();
    }

    public static void reset() throws Exception {
        HistoryChecker checker = HistoryChecker.getCurrentInstance();
        if (checker != null) {
            ((HandlerThread) field(HistoryChecker.class, "handlerThread").get(checker)).quit();
        }
        field(HistoryChecker.class, "instance").set(null, null);
        field(WtpManager.class, "sInstance").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
