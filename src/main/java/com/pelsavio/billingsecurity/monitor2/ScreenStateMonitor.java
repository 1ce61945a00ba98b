/*
 * Process-wide singleton that keeps a screen on/off broadcast receiver registered only while at
 * least one ScreenStateListener is subscribed. It hands each state passed to dispatchScreenState
 * to every listener. Adding the first listener registers the receiver on the context captured at
 * creation, and removing the last listener unregisters it.
 */
package com.pelsavio.billingsecurity.monitor2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receiver of screen on/off
 */
public class ScreenStateMonitor {
    private static ScreenStateMonitor instance;
    private final Context context;
    /**
     * Lets register and unregister be called repeatedly without registering twice or unregistering
     * a receiver that isn't registered.
     */
    private boolean registered = false;
    private BroadcastReceiver screenReceiver;
    private final List listeners = new ArrayList();

    private ScreenStateMonitor(Context ctx) {
        context = ctx;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized ScreenStateMonitor getInstance(Context logEngine) {
        if (instance == null) {
            instance = new ScreenStateMonitor(logEngine);
        }
        return instance;
    }

    private synchronized void registerScreenReceiver() {
        if (!registered) {
            registered = true;
            screenReceiver = new ScreenStateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(screenReceiver, filter);
        }
    }

    private synchronized void unregisterScreenReceiver() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    public void addListener(ScreenStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);

            // A listener added twice counts twice, so it takes two removals before the receiver is
            // unregistered.
            if (listeners.size() == 1) {
                registerScreenReceiver();
            }
        }

    }

    void dispatchScreenState(boolean isOn) {
        Iterator iterator;
        synchronized (listeners) {
            // Listeners run from a copy while the lock is held, so one that removes itself in its
            // callback doesn't break iteration.
            iterator = new ArrayList(listeners).iterator();
            while (iterator.hasNext()) {
                ScreenStateListener listener = (ScreenStateListener)iterator.next();

                listener.onScreenStateChanged(isOn);
            }
        }
    }

    public void removeListener(ScreenStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            // Checked after removal, so the receiver is dropped when no listener remains.
            if (listeners.isEmpty()) {
                unregisterScreenReceiver();
            }
        }
    }
}
