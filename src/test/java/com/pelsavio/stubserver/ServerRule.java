package com.pelsavio.stubserver;

import android.app.Application;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Test code only: runs a server stand-in, made where the app's settings point, for the length of
 * a test.
 */
public class ServerRule<T extends LocalServer> extends ExternalResource {

    /** Makes the stand-in from the app's settings. */
    public interface Maker<T> {
        T make(Application app) throws IOException;
    }

    private final Maker<T> maker;
    private T server;

    public ServerRule(Maker<T> maker) {
        this.maker = maker;
    }

    /** The stand-in running for this test. */
    public T server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = maker.make(RuntimeEnvironment.getApplication());
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
