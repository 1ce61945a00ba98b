package com.pelsavio.optimizer.core.util;

/**
 * Process-wide record of what the power saver last switched off: 0 is nothing, 1 Wi-Fi turned
 * off by smart Wi-Fi, 5 radios turned off by smart screen.
 */
public class OptimizerState {
    private static OptimizerState instance = null;
    private int state = 0;

    private OptimizerState() {
    }

    public static synchronized OptimizerState getInstance() {
        if (instance == null)
            instance = new OptimizerState();
        return instance;
    }

    public synchronized int getState() {
        return this.state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized boolean hasState() {
        return this.state != 0;
    }
}
