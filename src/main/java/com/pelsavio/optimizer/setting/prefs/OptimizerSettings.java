package com.pelsavio.optimizer.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Optimizer settings over the private "optimizer_settings" file. init must run before
 * getInstance; only the first init opens the file.
 */
public class OptimizerSettings {
    private static final String PREFS_NAME = "optimizer_settings";
    private static OptimizerSettings instance = null;

    private final SharedPreferences preferences;

    private OptimizerSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new OptimizerSettings(context.getApplicationContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        }
    }

    public static synchronized OptimizerSettings getInstance() {
        return instance;
    }
}
