package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.pelsavio.tmmspersonal.isp.full.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainEntryTest {

    @Test
    public void theMenuOpensSettings() {
        TmmsSuiteComMainEntry main = Robolectric.buildActivity(TmmsSuiteComMainEntry.class).setup().get();
        shadowOf(main).getNextStartedActivity();

        main.onOptionsItemSelected(new ActionMenuItem(main, 0, R.id.item_settings, 0, 0, "Settings"));

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
