/*
 * Runs two seconds after a tap on the usage-access enable blinking point and makes the owning
 * listener's hint layout visible.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class UsageAccessRevealRunnable implements Runnable
{
    final UsageAccessBlinkClickListener owner;

    UsageAccessRevealRunnable(final UsageAccessBlinkClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.layout.setVisibility(View.VISIBLE);
    }
}
