package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.pelsavio.optimizer.service.OptimizerService;
import com.pelsavio.tmmspersonal.isp.full.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainEntryTest {

    @Test
    public void theMenuOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OptimizerService.class),
                Robolectric.buildService(OptimizerService.class).create().get().onBind(new Intent()));
        TmmsSuiteComMainEntry main = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
        shadowOf(main).getNextStartedActivity();

        main.onOptionsItemSelected(new ActionMenuItem(main, 0, R.id.item_settings, 0, 0, "Settings"));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
