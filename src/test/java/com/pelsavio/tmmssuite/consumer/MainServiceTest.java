package com.pelsavio.tmmssuite.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelsavio.host.Wait;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    @Test
    public void startingTheServiceRunsItsInitTasks() throws Exception {
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        assertEquals(Boolean.TRUE, ServiceLocator.get(MonitorKeys.isAppInited));

        // The module inits run on their own thread and publish INIT_FLAG when all have returned.
        Wait.until(() -> ServiceLocator.get(AppKeys.INIT_FLAG) != null);
        assertNotNull(ServiceLocator.get(AppKeys.INIT_FLAG));
    }
}
