/*
 * Text tab that keeps its measured width within the indicator's minTabWidth and maxTabWidth. It
 * records the final width in the indicator's tabWidths under its own index.
 */
package com.pelsavio.optimizer.widget;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.consumer.antispam.AutoResizeTextView;

class OptimizerTabView extends AutoResizeTextView {
	int tabIndex;
	final OptimizerTabPageIndicator tabPageIndicator;
	
	public OptimizerTabView(OptimizerTabPageIndicator tabPageIndicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.tabPageIndicator = tabPageIndicator;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Re-measure if we went beyond our maximum size.
		if (tabIndex != -1) {
			if (this.tabPageIndicator.maxTabWidth > 0 && getMeasuredWidth() > this.tabPageIndicator.maxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(this.tabPageIndicator.maxTabWidth,
						MeasureSpec.EXACTLY), heightMeasureSpec);
			} else if (this.tabPageIndicator.minTabWidth > 0 && getMeasuredWidth() < this.tabPageIndicator.minTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(this.tabPageIndicator.minTabWidth,
						MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
		int measureWidth = getMeasuredWidth();
		// Recorded on every measure pass, so the stored width matches the latest measurement.
		this.tabPageIndicator.tabWidths.put(tabIndex, measureWidth);
	}
}
