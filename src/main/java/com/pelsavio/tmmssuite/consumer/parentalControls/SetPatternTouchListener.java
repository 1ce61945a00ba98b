package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.MotionEvent;
import android.view.View;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Starting a new pattern puts the description back in its normal colour; the touch itself is left
 * to the pattern view.
 */
class SetPatternTouchListener implements View.OnTouchListener {

    final APPLockPatternActivity activity;

    SetPatternTouchListener(APPLockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.descriptionView.setTextColor(
                    activity.getResources().getColor(R.color.text_major));
        }
        return false;
    }
}
