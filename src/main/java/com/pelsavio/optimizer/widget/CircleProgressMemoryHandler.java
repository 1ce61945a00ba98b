/*
 * Redraws a CircleProgressMemory for message 0. The ball image and text color follow the progress
 * band, the ball animates along an arc, and the progress bar and percent text show the value.
 * Unlike CircleClipProgressHandler, high values map to red and low values to green.
 */
package com.pelsavio.optimizer.widget;

import android.os.Handler;
import android.os.Message;

import com.pelsavio.tmmspersonal.isp.full.R;

class CircleProgressMemoryHandler extends Handler {
	final CircleProgressMemory progressMemory;

	CircleProgressMemoryHandler(CircleProgressMemory progressMemory){
		this.progressMemory = progressMemory;
	}

	@Override
	public void handleMessage(Message msg) {
		int ballBackGround = R.drawable.img_rate_ball_green;
		int circleColorRes = R.color.circle_color_green;
		switch (msg.what) {
		case 0:
			if (this.progressMemory.progress >= 81) {
				ballBackGround = R.drawable.img_rate_ball_red;
				circleColorRes = R.color.circle_color_red;
			} else if (this.progressMemory.progress >= 31) {
				ballBackGround = R.drawable.img_rate_ball_orange;
				circleColorRes = R.color.circle_color_orange;
			} else if (this.progressMemory.progress >= 16) {
				ballBackGround = R.drawable.img_rate_ball_yellow;
				circleColorRes = R.color.circle_color_yellow;
			} else if (this.progressMemory.progress >= 0) {
				ballBackGround = R.drawable.img_rate_ball_green;
				circleColorRes = R.color.circle_color_green;
			}
			
			this.progressMemory.ballView.setImageResource(ballBackGround);
			// Full scale spans 252 degrees, so progress 50 targets 126 degrees past baseAngle. The
			// animation starts from the previously stored angle.
			float angle = 180 * 1.4f;
			angle = this.progressMemory.progress /100f * angle;
			this.progressMemory.ballView.startAnimation(this.progressMemory
					.createBallAnimation(this.progressMemory.baseAngle + this.progressMemory.currentAngle, this.progressMemory.baseAngle + angle));
			// Remembered as the start of the next animation.
			this.progressMemory.currentAngle = angle;
			this.progressMemory.percentText.setTextColor(this.progressMemory.getResources().getColor(circleColorRes));
			this.progressMemory.percentText.setText(progressMemory.getContext().getString(R.string.optimizer_perecnt, this.progressMemory.progress));
			this.progressMemory.progressBar.setProgress(this.progressMemory.progress);
			break;
		}
	}
}
