package com.pelsavio.optimizer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsavio.tmmspersonal.isp.full.R;

/**
 * Three bars telling how much an optimize improved the battery: 0 to 3 of them are lit. setBars
 * may be called from any thread.
 */
public class BatteryBarView extends LinearLayout {
	private static final int BAR_COUNT = 3;
	private final ImageView[] bars = new ImageView[BAR_COUNT];

	public BatteryBarView(Context context) {
		this(context, null);
	}

	public BatteryBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < BAR_COUNT; i++) {
			this.bars[i] = new ImageView(context);
			addView(this.bars[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		showBars(0);
	}

	public void setBars(final int count) {
		post(new Runnable() {
			@Override
			public void run() {
				showBars(count);
			}
		});
	}

	private void showBars(int count) {
		for (int i = 0; i < BAR_COUNT; i++) {
			this.bars[i].setImageResource(i < count ? R.drawable.img_battery_bar_on : R.drawable.img_battery_bar_off);
		}
	}
}
