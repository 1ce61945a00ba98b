package com.pelsavio.tmmssuite.core.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    static final DataKey COUNT = new DataKey("COUNT", 7);

    /** Writes a value through whatever map it is attached to and reports the given result. */
    static class CountingTask extends BaseTask {
        private final boolean result;

        CountingTask(boolean result) {
            this.result = result;
        }

        @Override
        public boolean runOnce() {
            set(COUNT, ((Integer) get(COUNT)) + 1);
            return result;
        }
    }

    @Before
    public void setUp() {
        Global.setup(new DataMap());
    }

    @Test
    public void theContextIsReadUnderEveryNameThatCallersUse() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceLocator.set(AppKeys.KeyAppContext, app);

        assertSame(app, ServiceLocator.get(AppKeys.APP_CONTEXT));
        assertSame(app, ServiceLocator.get(AppKeys.appContextKey));
        assertSame(app, ServiceLocator.get(AppKeys.CONTEXT_KEY));
        assertSame(app, ServiceLocator.get(AppKeys.contextKey));
        assertSame(app, Global.get(AppKeys.CONTEXT));
    }

    @Test
    public void keysReadTheirDefaultUntilSetAndAfterRemoval() {
        assertEquals(7, ServiceLocator.<Integer>get(COUNT).intValue());
        ServiceLocator.put(COUNT, 3);
        assertEquals(3, ServiceLocator.<Integer>get(COUNT).intValue());
        ServiceLocator.set(COUNT, null);
        assertEquals(7, ServiceLocator.<Integer>get(COUNT).intValue());
        Global.set(COUNT, 5);
        Global.del(COUNT);
        assertNull(Global.get("COUNT"));
    }

    @Test
    public void aRegisteredTaskRunsAgainstTheSharedStoreAndReportsItsResult() {
        assertTrue(ServiceLocator.register(new CountingTask(true)));
        assertFalse(ServiceLocator.register(new CountingTask(false)));
        assertEquals(9, ServiceLocator.<Integer>get(COUNT).intValue());
    }

    @Test
    public void aTaskWithItsOwnMapLeavesTheSharedStoreAlone() {
        DataMap own = new DataMap();
        CountingTask task = new CountingTask(true);
        task.setData(own);
        assertTrue(task.run());
        assertEquals(8, own.get(COUNT));
        assertEquals(7, ServiceLocator.<Integer>get(COUNT).intValue());

        task.release();
        task.run();
        assertEquals(8, ServiceLocator.<Integer>get(COUNT).intValue());
    }
}
