package com.pelsavio.tmmssuite;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * Bounds the online help load: when it runs out, the wait dialog goes and help closes.
 */
final class HelpLoadTimer extends CountDownTimer {
    final HelpActivity activity;

    HelpLoadTimer(final HelpActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Log.d(HelpActivity.LOG_TAG, "timeout when load help page");
        activity.dismissProgressDialog();
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
