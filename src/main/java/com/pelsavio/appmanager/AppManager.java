package com.pelsavio.appmanager;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Process-wide lifecycle of the app manager feature, started by MainService on its shared
 * executor and stopped when the service ends. Kept plain: it only holds the context and executor
 * its screens and scans run with while started.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    private Context context;
    private ScheduledExecutorService executor;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public synchronized void start(Context context, ScheduledExecutorService executor) {
        this.context = context.getApplicationContext();
        this.executor = executor;
    }

    public synchronized void stop() {
        this.context = null;
        this.executor = null;
    }
}
