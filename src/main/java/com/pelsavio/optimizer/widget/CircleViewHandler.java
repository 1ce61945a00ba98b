/*
 * Sets a CircleView's two-color gradient from its progress band, from red at 81 and above down to
 * green below 16, then requests a redraw.
 */
package com.pelsavio.optimizer.widget;

import android.os.Handler;
import android.os.Message;

import com.pelsavio.tmmspersonal.isp.full.R;

class CircleViewHandler extends Handler {
	final CircleView circleView;

	CircleViewHandler(CircleView circleView){
		this.circleView = circleView;
	}

	@Override
	public void handleMessage(Message msg) {
		int start = R.color.circle_color_green;
		int end = R.color.circle_color_green_end;
		switch (msg.what) {
		case 0:
			if (this.circleView.progress >= 81) {
				start = R.color.circle_color_red;
				end = R.color.circle_color_red_end;
			}else if (this.circleView.progress >= 31) {
				start = R.color.circle_color_orange;
				end = R.color.circle_color_orange_end;
			} else if (this.circleView.progress >= 16) {
				start = R.color.circle_color_yellow;
				end = R.color.circle_color_yellow_end;
			} else if (this.circleView.progress >= 0) {
				start = R.color.circle_color_green;
				end = R.color.circle_color_green_end;
			}
			 // A new array replaces the old one. postInvalidate schedules the redraw that picks it
			 // up and can be called from any thread.
			 this.circleView.gradientColors = new int[] {
					 this.circleView.context.getResources().getColor(start),
					 this.circleView.context.getResources().getColor(end) };
			 
			 this.circleView.postInvalidate();
		default:
		}
	}
}
