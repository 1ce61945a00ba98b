package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.os.Handler;
import android.os.Message;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Main-thread handler of APPLockPatternActivity. ClearErrorRunnable and ClearConfirmRunnable post
 * here once a wrong pattern has been shown long enough.
 */
class PatternHandler extends Handler {

    /** Back to drawing the first pattern. */
    static final int MSG_CLEAR_ERROR = 1;
    /** Back to drawing the confirmation. */
    static final int MSG_CLEAR_CONFIRM = 2;

    final APPLockPatternActivity activity;

    PatternHandler(APPLockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CLEAR_ERROR:
                activity.descriptionView.setText(R.string.pattern_des_draw_first);
                break;
            case MSG_CLEAR_CONFIRM:
                activity.descriptionView.setText(R.string.pattern_des_draw_confirm);
                break;
            default:
                return;
        }
        activity.descriptionView.setTextColor(activity.getResources().getColor(R.color.text_major));
        activity.patternView.reset();
        activity.patternView.setEnabled(true);
    }
}
