package com.pelsavio.stubserver;

import android.app.Application;

import com.pelsavio.tmmssuite.license.TestLicense;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test code only: for a test of a paid job that asks MARS, runs the MARS stand-in where the app's
 * setting points and stores a full licence; both are undone after the test.
 */
public class MarsRule extends ExternalResource {

    private MarsServer mars;

    @Override
    protected void before() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        mars = new MarsServer(app);
        mars.start();
        TestLicense.full(app);
    }

    @Override
    protected void after() {
        TestLicense.reset(RuntimeEnvironment.getApplication());
        mars.stop();
    }
}
