/*
 * Decides when the spinner animation closes the GpBlocker activity, based on the activity's shared
 * scanState.
 */
package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.view.animation.Animation;

import com.pelsavio.tmmssuite.core.sys.Logger;

class ScanEndAnimationListener implements Animation.AnimationListener {
    final ScanAnimationListener parent;

    ScanEndAnimationListener(final ScanAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Reached when the spinner ends before any SCAN_END was set. Moving the state to
        // SCAN_ANIM_END stops this branch from calling finishWithAnim again.
        if (parent.activity.scanState == ScanState.SCAN_ANIM_START) {
            Logger.debug("End animation for out time");
            parent.activity.scanState = ScanState.SCAN_ANIM_END;
            parent.activity.finishWithAnim();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // On each repeat, if the scan has already set SCAN_END, the activity closes without
        // waiting for the spinner to end.
        if (parent.activity.scanState == ScanState.SCAN_END) {
            Logger.debug("End animation for scan end");
            parent.activity.finishWithAnim();
        }
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
