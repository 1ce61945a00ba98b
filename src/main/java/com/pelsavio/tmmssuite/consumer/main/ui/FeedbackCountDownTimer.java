/*
 * Countdown whose expiry makes the FeedbackActivity show its error dialog; ticks are ignored, so
 * only the full duration running out matters.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.CountDownTimer;

class FeedbackCountDownTimer extends CountDownTimer {
    final FeedbackActivity activity;

    FeedbackCountDownTimer(final FeedbackActivity activity, long millisInFuture, long countDownInterval) {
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
