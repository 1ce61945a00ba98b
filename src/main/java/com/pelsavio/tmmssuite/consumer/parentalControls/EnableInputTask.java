package com.pelsavio.tmmssuite.consumer.parentalControls;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Posted a second after a wrong PIN: clears the red PIN and lets the user type again.
 */
class EnableInputTask implements Runnable {

    final APPLockScreenActivity activity;

    EnableInputTask(APPLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pinInput.setText("");
        activity.pinInput.setTextColor(activity.getResources().getColor(R.color.text_major));
        activity.pinInput.setEnabled(true);
        activity.pinInput.requestFocus();
    }
}
