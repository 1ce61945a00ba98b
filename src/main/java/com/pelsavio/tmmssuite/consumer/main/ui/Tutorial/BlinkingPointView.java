/*
 * Compound view for the tutorial's tap target. It inflates a point, a circle and a finger image
 * into itself and drives them with alpha and scale animations. The point blinks while the view is
 * attached to a window. The other animations are built once in initViews and kept in
 * package-private fields, where the helper listener classes that receive this view can reach them.
 * Click handling is wrapped: a caller's listener is only stored, and the view's real listener is a
 * BlinkingPointClickListener holding this view.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmspersonal.isp.full.R;

public class BlinkingPointView extends RelativeLayout {

	AlphaAnimation blinkAnimation;
	ImageView pointView = null;
	ImageView circleView = null;
	ImageView fingerView = null;
	AnimationSet fadeOutSet;
	AlphaAnimation fadeOutAnimation;
	ScaleAnimation scaleAnimation;
	AlphaAnimation fadeOutListenerAnimation;
	/**
	 * The caller's listener; null until setOnClickListener is called.
	 */
	OnClickListener clickListener = null;

	public BlinkingPointView(Context context) {
		super(context);
		initViews();
	}

	public BlinkingPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BlinkingPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.blinking_point, this);
		pointView = (ImageView) findViewById(R.id.blink_point);
		circleView = (ImageView) findViewById(R.id.blink_circle);
		fingerView = (ImageView) findViewById(R.id.blink_finger);

		// The listener is attached to the circle's view tree, so it runs once the circle has been
		// laid out.
		circleView.getViewTreeObserver().addOnPreDrawListener(new BlinkingPointLayoutListener(this));

		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(500);
		// Scales from 0.6 to 2 times size about the view's own centre (pivots 0.5, 0.5 relative to
		// self). Inside fadeOutSet it grows while fading out.
		scaleAnimation = new ScaleAnimation(0.6f, 2f, 0.6f, 2f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// true makes both children share the set's interpolator. The set's setDuration is pushed
		// to the children, so fade and scale each run 500 ms.
		fadeOutSet = new AnimationSet(true);
		fadeOutSet.addAnimation(fadeOutAnimation);
		fadeOutSet.addAnimation(scaleAnimation);
		fadeOutSet.setDuration(500);

		// REVERSE with INFINITE repeats makes each 500 ms leg alternate direction, 1 to 0.4 and
		// back, so one full pulse takes 1000 ms and repeats until cleared.
		blinkAnimation = new AlphaAnimation(1f, 0.4f);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setDuration(500);

		// Kept separate from the fade inside the set because an Animation holds a single listener,
		// and only this one carries BlinkingPointAnimationListener.
		fadeOutListenerAnimation = new AlphaAnimation(1f, 0f);
		fadeOutListenerAnimation.setDuration(500);
		fadeOutListenerAnimation.setAnimationListener(new BlinkingPointAnimationListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Blinking starts on attach rather than in the constructor, so it runs only while the view
		// is in a window.
		pointView.startAnimation(blinkAnimation);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing both stops the endless blink and any animation left on the circle once the view
		// leaves the window.
		pointView.clearAnimation();
		circleView.clearAnimation();
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The caller's listener is stored instead of registered, so every click reaches the
		// wrapper first.
		clickListener = l;
		super.setOnClickListener(new BlinkingPointClickListener(this));
	}
}
