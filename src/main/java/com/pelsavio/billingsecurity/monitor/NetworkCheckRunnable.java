package com.pelsavio.billingsecurity.monitor;

import com.pelsavio.billingsecurity.check.NetworkCheckTask;

/**
 * Check network is safe or not.
 *
 */
public class NetworkCheckRunnable extends NetworkCheckTask implements Runnable {

    /**
     * Check network is safe or not.
     */
    @Override
    public void run() {
        // Runs on the executor thread; the result reaches the handler as a message.
        check();
    }

}
