package com.pelsavio.billingsecurity.monitor;

import com.pelsavio.billingsecurity.check.CheckTask;

/**
 * The AsyncBillingCheck to run the real checking operation.
 *
 */
public class AsyncBillingCheck extends CheckTask implements Runnable {

    /**
     * Check billing.
     */
    @Override
    public void run() {
        // Runs on the executor thread; the result reaches the handler as a message.
        checkBilling();
    }
}
