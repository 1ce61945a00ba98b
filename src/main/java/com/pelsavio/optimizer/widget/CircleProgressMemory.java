package com.pelsavio.optimizer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Memory meter of the optimizer: a ring progress bar, a ball that turns with the value and the
 * percent text in the middle. setProgress moves it to the new value in steps of 2 every 50 ms
 * (CircleProgressMemoryTask) and CircleProgressMemoryHandler redraws each step.
 */
public class CircleProgressMemory extends FrameLayout {
	final CircleProgressMemoryHandler handler = new CircleProgressMemoryHandler(this);
	ImageView ballView;
	TextView percentText;
	ProgressBar progressBar;
	volatile boolean running = false;
	volatile int progress = 0;
	volatile int targetProgress = 0;
	/**
	 * The ball sweeps 252 degrees, so it starts 126 degrees left of the top.
	 */
	float baseAngle = -126f;
	float currentAngle = 0f;

	public CircleProgressMemory(Context context) {
		this(context, null);
	}

	public CircleProgressMemory(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		this.progressBar.setMax(100);
		addView(this.progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		this.ballView = new ImageView(context);
		addView(this.ballView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		this.percentText = new TextView(context);
		this.percentText.setTextColor(Color.BLACK);
		this.percentText.setTextSize(24f);
		this.percentText.setGravity(Gravity.CENTER);
		addView(this.percentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * value is a percentage. A value below the shown one is shown at once; a higher one is counted
	 * up to.
	 */
	public synchronized void setProgress(int value) {
		this.targetProgress = value;
		if (this.running) {
			return;
		}
		if (this.progress > value) {
			this.progress = value;
		}
		this.running = true;
		new Thread(new CircleProgressMemoryTask(this)).start();
	}

	Animation createBallAnimation(float fromAngle, float toAngle) {
		RotateAnimation animation = new RotateAnimation(fromAngle, toAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(50L);
		animation.setFillAfter(true);
		return animation;
	}
}
