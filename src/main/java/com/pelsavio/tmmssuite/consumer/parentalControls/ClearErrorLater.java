package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.os.Handler;

/**
 * Runs off the main thread after a wrong entry on a lock screen: leaves the error on screen for a
 * second, then sends the screen's handler the message that clears it.
 */
class ClearErrorLater implements Runnable {

    private final Handler handler;
    private final int message;

    ClearErrorLater(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(message);
    }
}
