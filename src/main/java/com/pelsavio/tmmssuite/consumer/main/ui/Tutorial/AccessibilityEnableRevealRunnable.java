/*
 * Runs two seconds after a tap on the accessibility-enable blinking point and makes the owning
 * listener's hint layout visible.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class AccessibilityEnableRevealRunnable implements Runnable
{
    final AccessibilityEnableBlinkClickListener owner;

    AccessibilityEnableRevealRunnable(final AccessibilityEnableBlinkClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.layout.setVisibility(View.VISIBLE);
    }
}
