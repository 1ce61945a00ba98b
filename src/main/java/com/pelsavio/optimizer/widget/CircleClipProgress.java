package com.pelsavio.optimizer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Battery meter of the optimizer: a battery image clipped to the level, water at that level, two
 * balls on the rim and the percent text. setProgress counts up from 0 to the level
 * (CircleClipProgressTask) and CircleClipProgressHandler redraws each step; the listener hears
 * when the level is reached.
 */
public class CircleClipProgress extends FrameLayout {
	final Context context;
	final CircleClipProgressHandler handler = new CircleClipProgressHandler(this);
	volatile boolean running = false;
	volatile int progress = 0;
	volatile int maxProgress = 100;
	int currentDrawableRes = R.drawable.img_battery_red;
	ClipDrawable frontDrawable;
	ClipDrawable backDrawable;
	ImageView frontImage;
	ImageView backImage;
	ImageView leftBall;
	ImageView rightBall;
	float ballAngle = 20f;
	TextView percentText;
	WaveView waveView;
	ProgressStateListener progressListener;

	public CircleClipProgress(Context context) {
		this(context, null);
	}

	public CircleClipProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.waveView = new WaveView(context);
		addView(this.waveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		this.backImage = new ImageView(context);
		addView(this.backImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		this.frontImage = new ImageView(context);
		addView(this.frontImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		this.leftBall = new ImageView(context);
		addView(this.leftBall, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		this.rightBall = new ImageView(context);
		addView(this.rightBall, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		this.percentText = new TextView(context);
		this.percentText.setTextColor(Color.BLACK);
		this.percentText.setTextSize(24f);
		addView(this.percentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setProgressListener(ProgressStateListener listener) {
		this.progressListener = listener;
	}

	/**
	 * Shows value at once. The listener hears completed when value equals the level last given to
	 * startProgress.
	 */
	public void setProgress(int value) {
		this.progress = value;
		this.handler.sendEmptyMessage(0);
	}

	/**
	 * The level a count driven from outside (an animation calling setProgress) ends at: the
	 * listener hears completed when it is reached, as with startProgress.
	 */
	public void setMaxProgress(int level) {
		this.maxProgress = level;
	}

	/**
	 * Counts up from 0 to level; a count already running is only given the new level. The count
	 * task stops short of the level, so the level itself is shown once it ends.
	 */
	public synchronized void startProgress(int level) {
		this.maxProgress = level;
		if (this.running) {
			return;
		}
		this.progress = 0;
		this.running = true;
		final Runnable task = new CircleClipProgressTask(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.run();
				progress = maxProgress;
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	Animation getVisiableAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(300L);
		animation.setFillAfter(true);
		return animation;
	}

	Animation getInVisiableAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(300L);
		animation.setFillAfter(true);
		return animation;
	}

	Animation createBallAnimation(float fromAngle, float toAngle) {
		RotateAnimation animation = new RotateAnimation(fromAngle, toAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100L);
		animation.setFillAfter(true);
		return animation;
	}
}
