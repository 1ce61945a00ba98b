package com.pelsavio.billingsecurity.monitor2;

/**
 * Called on the polling thread while the monitor's listener lock is held.
 */
public interface AppChangeListener {
    /**
     * This method will be called when foreground app is changed.
     * @param packageName name of the package to run
     * @param activityName name of the activity to run
     */
    void onForegroundAppChanged(String packageName, String activityName);
}
