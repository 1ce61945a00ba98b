package com.pelsavio.tmmssuite.wtp.manager;

import android.os.HandlerThread;

import com.pelsavio.host.Fields;
import com.pelsavio.host.Wait;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryChecker;

import org.robolectric.Robolectric;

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
        return Wait.forValue(HistoryChecker::getCurrentInstance);
    }

    public static void reset() throws Exception {
        HistoryChecker checker = HistoryChecker.getCurrentInstance();
        if (checker != null) {
            ((HandlerThread) Fields.read(checker, "handlerThread")).quit();
        }
        Fields.forget(HistoryChecker.class, "instance");
        Fields.forget(WtpManager.class, "sInstance");
    }
}
