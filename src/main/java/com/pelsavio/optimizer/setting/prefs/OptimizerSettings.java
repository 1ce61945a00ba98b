package com.pelsavio.optimizer.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.optimizer.power.task.TaskState;
import com.pelsavio.optimizer.smartscreen.business.SmartScreenController;
import com.pelsavio.optimizer.smartwifi.business.SmartWifiController;

/**
 * Optimizer settings over the private "optimizer_settings" file: whether smart screen and smart
 * Wi-Fi are on, and the last TaskState (and saved value) per power task key. init(Context) must
 * run before getInstance; only the first init opens the file. Instances made with the public
 * constructor read and write the same file.
 */
public class OptimizerSettings {
    private static final String PREFS_NAME = "optimizer_settings";
    private static final String KEY_SMART_SCREEN = "smart_screen_enabled";
    private static final String KEY_SMART_WIFI = "smart_wifi_enabled";
    private static final String KEY_STATE_PREFIX = "task_state_";
    private static final String KEY_SAVED_PREFIX = "task_saved_";
    private static OptimizerSettings instance = null;

    private final Context context;
    private final SharedPreferences preferences;
    private boolean smartWifiRegistered = false;
    private boolean ready = false;

    public OptimizerSettings(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new OptimizerSettings(context);
        }
    }

    public static synchronized OptimizerSettings getInstance() {
        return instance;
    }

    /**
     * Marks the settings ready and starts the smart features that are switched on.
     */
    public void init() {
        this.ready = true;
        startSmartScreen();
        startSmartWifi();
    }

    public void release() {
        this.ready = false;
        SmartScreenController.getInstance(this.context).unregister();
        stopSmartWifi();
    }

    public boolean isReady() {
        return this.ready;
    }

    public LicenseState getLicenseState() {
        return new LicenseState(this.context);
    }

    public SmartWifiController getController() {
        return SmartWifiController.getInstance(this.context);
    }

    /**
     * Smart screen acts from the next time the screen goes off.
     */
    public void startSmartScreen() {
        if (isSmartScreenActive()) {
            SmartScreenController.getInstance(this.context).register();
        }
    }

    /**
     * Smart Wi-Fi follows the Wi-Fi state from now on; a second start does nothing.
     */
    public void startSmartWifi() {
        if (isSmartWifiActive() && !this.smartWifiRegistered) {
            this.smartWifiRegistered = true;
            getController().registerWifiReceiver();
        }
    }

    /**
     * Stops following the Wi-Fi state, which turns Wi-Fi back on if smart Wi-Fi turned it off.
     */
    private void stopSmartWifi() {
        if (this.smartWifiRegistered) {
            this.smartWifiRegistered = false;
            getController().unregisterWifiReceiver();
        }
    }

    public void setSmartScreenEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(KEY_SMART_SCREEN, enabled).commit();
        if (enabled) {
            startSmartScreen();
        } else {
            SmartScreenController.getInstance(this.context).unregister();
        }
    }

    public void setSmartWifiEnabled(boolean enabled) {
        this.preferences.edit().putBoolean(KEY_SMART_WIFI, enabled).commit();
        getController().setSmartWifiEnabled(enabled);
        if (enabled) {
            startSmartWifi();
        } else {
            stopSmartWifi();
        }
    }

    public boolean isSmartScreenActive() {
        return this.preferences.getBoolean(KEY_SMART_SCREEN, false);
    }

    public boolean isSmartWifiActive() {
        return this.preferences.getBoolean(KEY_SMART_WIFI, false);
    }

    /**
     * Task states are recorded while either smart feature is on.
     */
    public boolean isEnabled() {
        return isSmartScreenActive() || isSmartWifiActive();
    }

    public TaskState getState(String task) {
        String name = this.preferences.getString(KEY_STATE_PREFIX + task, TaskState.unavaiable.name());
        try {
            return TaskState.valueOf(name);
        } catch (IllegalArgumentException e) {
            return TaskState.unavaiable;
        }
    }

    public void setState(String task, TaskState state) {
        this.preferences.edit().putString(KEY_STATE_PREFIX + task, state.name()).commit();
    }

    /**
     * The value a task saved before changing a setting (e.g. screen brightness); -1 when none.
     */
    public int getSavedValue(String task) {
        return this.preferences.getInt(KEY_SAVED_PREFIX + task, -1);
    }
}
