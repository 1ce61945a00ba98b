/*
 * Countdown whose expiry makes LicenseExtend show its error dialog; ticks are ignored, so only the
 * full duration running out has any effect.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.CountDownTimer;

class LicenseCountDownTimer extends CountDownTimer {
    final LicenseExtend activity;

    LicenseCountDownTimer(final LicenseExtend activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.showErrorDialog();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
