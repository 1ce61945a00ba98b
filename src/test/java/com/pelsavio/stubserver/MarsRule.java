package com.pelsavio.stubserver;

import com.pelsavio.tmmssuite.license.TestLicense;

import org.robolectric.RuntimeEnvironment;

/**
 * Test code only: for a test of a paid job that asks MARS, runs the MARS stand-in where the app's
 * setting points and stores a full licence; both are undone after the test.
 */
public class MarsRule extends ServerRule<MarsServer> {

    public MarsRule() {
        super(MarsServer::new);
    }

    @Override
    protected void before() throws Throwable {
        super.before();
        TestLicense.full(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        TestLicense.reset(RuntimeEnvironment.getApplication());
        super.after();
    }
}
