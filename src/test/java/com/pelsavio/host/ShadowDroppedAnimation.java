package com.pelsavio.host;

import android.view.animation.Animation;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextView;

/**
 * Host fault: Robolectric keeps stepping a view animation after the view drops it with
 * setAnimation(null), where a device no longer draws it and so never runs it again. For text
 * views, dropping the animation here stops it as a device does.
 */
@Implements(TextView.class)
public class ShadowDroppedAnimation extends ShadowTextView {

    @Implementation
    @Override
    protected void setAnimation(Animation animation) {
        if (animation == null) {
            clearAnimation();
        }
        super.setAnimation(animation);
    }
}
