package com.pelsavio.tmmssuite.core.sys.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings_test", Context.MODE_PRIVATE);
    }

    @Test
    public void valuesAreKeptUnderTheirKeysAndDefaultsStandUntilSet() {
        BooleanSettingKey flag = new BooleanSettingKey("flag", Boolean.TRUE);
        LongSettingKey time = new LongSettingKey("time", 0L);
        StringSettingKey name = new StringSettingKey("name", "none");
        Settings settings = new Settings(prefs());

        assertFalse(settings.contains(flag));
        assertEquals(Boolean.TRUE, settings.get(flag));
        assertEquals(0L, settings.get(time));

        settings.set(flag, false);
        settings.set(time, 42L);
        settings.set(name, "kept");

        Settings reread = new Settings(prefs());
        assertTrue(reread.contains("flag"));
        assertEquals(Boolean.FALSE, reread.get(flag));
        assertEquals(42L, reread.get(time));
        assertEquals("kept", reread.get(name));
    }
}
