package com.pelsavio.optimizer.feature.battery.model;

import android.content.Context;

import com.pelsavio.optimizer.setting.prefs.OptimizerSettings;

/**
 * Whether the battery monitoring is running: start and stop switch it, isEnabled reports it.
 */
public class BatteryOptimizerConfig {
    private final Context context;
    private final OptimizerSettings settings;
    private boolean enabled = false;

    public BatteryOptimizerConfig(Context context, OptimizerSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public void start() {
        this.enabled = true;
    }

    public void stop() {
        this.enabled = false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
