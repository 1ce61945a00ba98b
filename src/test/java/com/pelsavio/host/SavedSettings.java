package com.pelsavio.host;

import com.pelsavio.tmmssuite.core.sys.preference.PreferenceBase;
import com.pelsavio.tmmssuite.core.sys.preference.PreferenceKey;
import com.pelsavio.tmmssuite.core.sys.setting.SettingKey;
import com.pelsavio.tmmssuite.core.sys.setting.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Test code only: the values that settings have when a test begins, to put back when it ends (the
 * tests share one JVM and the app's settings with it).
 */
public final class SavedSettings {

    private final List<Runnable> putBack = new ArrayList<>();

    public SavedSettings(Settings settings, SettingKey... keys) {
        for (SettingKey key : keys) {
            Object value = settings.get(key);
            putBack.add(() -> settings.set(key, value));
        }
    }

    public SavedSettings(PreferenceBase settings, PreferenceKey... keys) {
        for (PreferenceKey key : keys) {
            Object value = settings.get(key);
            putBack.add(() -> settings.set(key, value));
        }
    }

    public void restore() {
        putBack.forEach(Runnable::run);
    }
}
