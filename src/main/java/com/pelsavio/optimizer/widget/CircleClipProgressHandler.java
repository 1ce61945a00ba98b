/*
 * Turns the current progress of a CircleClipProgress into its visuals on each message 0. It picks
 * a color band and cross-fades the clipped battery images when the band changes, then moves the
 * two balls and updates the percent text and the wave. It reads and writes the view's fields
 * directly, including swapping its front and back image references, so it must run on the thread
 * that owns those views. After drawing, it reports progress to progressListener.
 */
package com.pelsavio.optimizer.widget;

import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;

import com.pelsavio.tmmspersonal.isp.full.R;

class CircleClipProgressHandler extends Handler {
	final CircleClipProgress circleClipProgress;

	CircleClipProgressHandler(CircleClipProgress circleClipProgress) {
		this.circleClipProgress = circleClipProgress;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int rateDrawableRes = R.drawable.img_battery_red;
			int ballDrawableRes = R.drawable.img_rate_ball_red;
			int circleColorRes = R.color.circle_color_red;
			// Bands are checked from high to low, so 50 falls to yellow and 20 to orange. A
			// negative progress matches none of them and keeps the red defaults.
			if (this.circleClipProgress.progress >= 81) {
				rateDrawableRes = R.drawable.img_battery_green;
				ballDrawableRes = R.drawable.img_rate_ball_green;
				circleColorRes = R.color.circle_color_green;
			}else if (this.circleClipProgress.progress >= 31) {
				rateDrawableRes = R.drawable.img_battery_yellow;
				ballDrawableRes = R.drawable.img_rate_ball_yellow;
				circleColorRes = R.color.circle_color_yellow;
			} else if (this.circleClipProgress.progress >= 16) {
				rateDrawableRes = R.drawable.img_battery_orange;
				ballDrawableRes = R.drawable.img_rate_ball_orange;
				circleColorRes = R.color.circle_color_orange;
			} else if (this.circleClipProgress.progress >= 0) {
				rateDrawableRes = R.drawable.img_battery_red;
				ballDrawableRes = R.drawable.img_rate_ball_red;
				circleColorRes = R.color.circle_color_red;
			}
			//swap the battery images when the level drawable changes
			if (this.circleClipProgress.currentDrawableRes != rateDrawableRes) {
				this.circleClipProgress.backDrawable = new ClipDrawable(this.circleClipProgress.context.getResources()
						.getDrawable(rateDrawableRes), Gravity.BOTTOM, ClipDrawable.VERTICAL);
				// ClipDrawable levels run from 0 to 10000, so progress 50 gives 5000 and shows the
				// bottom half of the image.
				this.circleClipProgress.backDrawable.setLevel(this.circleClipProgress.progress * 100);
				this.circleClipProgress.backImage.setImageDrawable(this.circleClipProgress.backDrawable);
				this.circleClipProgress.backImage.startAnimation(circleClipProgress.getVisiableAnimation());

				this.circleClipProgress.frontDrawable = new ClipDrawable(this.circleClipProgress.context.getResources()
						.getDrawable(this.circleClipProgress.currentDrawableRes), Gravity.BOTTOM, ClipDrawable.VERTICAL);
				this.circleClipProgress.frontImage.setImageDrawable(this.circleClipProgress.frontDrawable);
				this.circleClipProgress.frontImage.startAnimation(circleClipProgress.getInVisiableAnimation());
				this.circleClipProgress.frontDrawable.setLevel(this.circleClipProgress.progress * 100);
				this.circleClipProgress.currentDrawableRes = rateDrawableRes;

				// After the swap, frontImage refers to the view holding the new band's image,
				// which the steps below redraw.
				ImageView temp = this.circleClipProgress.frontImage;
				this.circleClipProgress.frontImage = this.circleClipProgress.backImage;
				this.circleClipProgress.backImage = temp;
			}
			
			this.circleClipProgress.frontDrawable = new ClipDrawable(this.circleClipProgress.context.getResources()
					.getDrawable(rateDrawableRes), Gravity.BOTTOM, ClipDrawable.VERTICAL);
			this.circleClipProgress.frontImage.setImageDrawable(this.circleClipProgress.frontDrawable);
			this.circleClipProgress.frontDrawable.setLevel(this.circleClipProgress.progress * 100);
			
			// Clamped to 0..1 so that progress outside 0 to 100 can't push the ball or wave beyond
			// their ranges.
			float ratio = this.circleClipProgress.progress / 100f;
			if (ratio >= 1) {
				ratio = 1;
			}
			if (ratio <= 0) {
				ratio = 0;
			}
			
			//replacing ball views 
			this.circleClipProgress.leftBall.setImageResource(ballDrawableRes);
			this.circleClipProgress.rightBall.setImageResource(ballDrawableRes);
			
			// Kept within 20..160 degrees, so 50 percent gives 90 and 5 percent, which would be 9,
			// still gives 20.
			float targetAngle = ratio * 180;
			if (targetAngle >= 160) {
				targetAngle = 160;
			}
			if (targetAngle <= 20) {
				targetAngle = 20;
			}
			this.circleClipProgress.leftBall.startAnimation(circleClipProgress
					.createBallAnimation(this.circleClipProgress.ballAngle, targetAngle));
			// ballAngle is stored before the right ball animates, so that ball starts from
			// -targetAngle and mirrors only the left ball's end angle.
			this.circleClipProgress.ballAngle = targetAngle;
			
			this.circleClipProgress.rightBall.startAnimation(circleClipProgress
					.createBallAnimation(-this.circleClipProgress.ballAngle, -targetAngle));
			int fontColor = this.circleClipProgress.context.getResources().getColor(circleColorRes);
			
			//replacing percent text view
			this.circleClipProgress.percentText.setTextColor(fontColor);
			this.circleClipProgress.percentText.setText(circleClipProgress.getContext().getString(R.string.optimizer_perecnt, this.circleClipProgress.progress));
			
			//replacing water view
			float waterPercent = ratio;
			// Kept within 0.11..0.89, so the wave level never fully empties or fills the circle.
			if(waterPercent >= 0.89f) {
				waterPercent =0.89f;
			}
			if(waterPercent <= 0.11f) {
				waterPercent =0.11f;
			}
			this.circleClipProgress.waveView.setWaveColor(fontColor);
			this.circleClipProgress.waveView.setPercentage(waterPercent);
			
			//set water view width
			int waveWidth = (int) (this.circleClipProgress.waveView.getWidth() * Math.sin(Math.toRadians((this.circleClipProgress.ballAngle))));
			this.circleClipProgress.waveView.setWaveWidth(waveWidth);
			
			if (this.circleClipProgress.progressListener != null) {
				// Completion uses exact equality, so a progress that has stepped past maxProgress
				// is reported as not completed.
				if (this.circleClipProgress.progress == this.circleClipProgress.maxProgress) {
					this.circleClipProgress.progressListener.onProgressChanged(true, this.circleClipProgress.progress);
				} else {
					this.circleClipProgress.progressListener.onProgressChanged(false, this.circleClipProgress.progress);
				}

			}
		default:
		}
	}
}
