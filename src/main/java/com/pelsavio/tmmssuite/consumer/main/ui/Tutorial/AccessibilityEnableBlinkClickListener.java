/*
 * Handles a tap on the blinking point of the accessibility-enable page. It hides the point and
 * shows the icon view in its place. After two seconds, AccessibilityEnableRevealRunnable makes
 * this listener's hint layout visible.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class AccessibilityEnableBlinkClickListener implements View.OnClickListener
{
    final AccessibilityEnableFragment fragment;
    final BlinkingPointView blinkingView;
    final ImageView iconView;
    final RelativeLayout layout;

    AccessibilityEnableBlinkClickListener(final AccessibilityEnableFragment fragment, final BlinkingPointView view, final ImageView iconView, final RelativeLayout layout)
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
        // The runnable is posted on the tapped view, so it runs on that view's message queue 2000
        // ms later.
        view.postDelayed(new AccessibilityEnableRevealRunnable(this), 2000);

    }
}
