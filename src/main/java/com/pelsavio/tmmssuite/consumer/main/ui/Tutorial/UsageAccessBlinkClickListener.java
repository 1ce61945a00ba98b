/*
 * Handles a tap on the blinking point of the usage-access enable page. It hides the point and
 * shows the touched image view in its place. After two seconds, UsageAccessRevealRunnable makes
 * this listener's hint layout visible.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class UsageAccessBlinkClickListener implements View.OnClickListener
{
    final UsageAccessEnableFragment fragment;
    final BlinkingPointView blinkingView;
    final ImageView iconView;
    final RelativeLayout layout;

    UsageAccessBlinkClickListener(final UsageAccessEnableFragment fragment, final BlinkingPointView view, final ImageView iconView, final RelativeLayout layout)
    {
        this.fragment = fragment;
        blinkingView =  view;
        this.iconView = iconView;
        this.layout = layout;
    }

    @Override
    public void onClick(View view)
    {
        blinkingView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        // The runnable is posted on the tapped view's queue with a delay of 2000 ms.
        view.postDelayed(new UsageAccessRevealRunnable(this), 2000);

    }
}
