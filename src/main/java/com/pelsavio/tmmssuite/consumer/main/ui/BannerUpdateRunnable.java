package com.pelsavio.tmmssuite.consumer.main.ui;

/**
 * Runs the banner's reminder shake on the UI thread for the timer task.
 */
class BannerUpdateRunnable implements Runnable {
    final BannerShakeTask task;

    BannerUpdateRunnable(BannerShakeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.shakeView();
    }
}
